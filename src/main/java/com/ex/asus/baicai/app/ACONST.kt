/*
 * Holds app-wide constants and wraps one private SharedPreferences file that stores the logged-in
 * user's JSON, per-news like flags and a product read history. Every helper reaches the file
 * through App.app, so App.onCreate must have run first. Writes use apply, so they finish
 * asynchronously.
 */
package com.ex.asus.baicai.app

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.ex.asus.baicai.bean.ProductBean
import com.ex.asus.baicai.bean.User
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object ACONST {
     val TAG = "--TAG--"

     val BASE_URL = "http://www.backend.example"

     val enterpriseID = 926

     val PAGE_SIZE = 15

     val MAX_PAGE = 5

     /**
      * 24 × 60 × 60 × 1000 = 86,400,000 milliseconds, which is small enough for an Int.
      */
     val ONE_DAY_MILL = 24 * 60 * 60 * 1000

     val SP_USER = "sp_user"
     val SP_NEWS_TABS = "sp_news_tabs"
     val SP_PLAYER = "sp_player"
     val SP_LIKE_NEWS = "sp_like_team"
     val SP_TOP_ALERT = "sp_top_alert"
     val SP_BOT_ALERT = "sp_bot_alert"
     val SP_HISTORY = "sp_history"


     val sp: SharedPreferences
        get() = App.app.getSharedPreferences(TAG, Context.MODE_PRIVATE)


    fun addLikeNews(newsId: String) {
        sp.edit().putString(SP_LIKE_NEWS + newsId, "1").apply()
    }


    fun removeLikeNews(newsId: String) {
        sp.edit().putString(SP_LIKE_NEWS + newsId, "").apply()
    }


    /**
     * A news item counts as liked only while its key, SP_LIKE_NEWS + newsId, holds "1";
     * removeLikeNews writes an empty string rather than deleting the key, and a missing key also
     * reads as empty.
     */
    fun judgeNewsIsLiked(newsId: String): Boolean {
        if ("1" ==sp.getString(SP_LIKE_NEWS + newsId,""))
        return true
        return false
    }

    fun savePlayerListStr(string: String) {
        sp.edit().putString(SP_PLAYER, string).apply()
    }


    fun saveUser(string: String) {
        sp.edit().putString(SP_USER,string).apply()
    }


    /**
     * Any parse exception becomes null, so a caller gets null both when no user is stored and when
     * the stored JSON is unreadable.
     */
    fun getUser(): User? {
        try {
            val user = Gson().fromJson(sp.getString(SP_USER,""), User::class.java)
            return user

        } catch (e: Exception) {
            return null
        }

    }






    fun getReadHistory(): ArrayList<ProductBean> {
        val json = sp.getString(SP_HISTORY, "")
        val dataList = ArrayList<ProductBean>()
        if (!TextUtils.isEmpty(json)) {
            val list = Gson().fromJson<ArrayList<ProductBean>>(json, object : TypeToken<ArrayList<ProductBean>>() {

            }.type)
            if (list != null) {
                if (!list.isEmpty()) {
                    dataList.addAll(list)
                }
            }
        }
        return dataList
    }

    /**
     * New products go to index 0 and the whole list is rewritten; a productID already in history
     * returns early, so a re-read item keeps its old place.
     */
    fun saveRead(bean: ProductBean) {
        val history = getReadHistory()

        val size = history.size

        for (i in 0 until size) {
            val b = history[i]
            if (b.productID == bean.productID) {
                return
            }
        }

        history.add(0, bean)

        sp.edit().putString(SP_HISTORY, Gson().toJson(history)).apply()
    }







    fun log(msg: String) {

    }
}
