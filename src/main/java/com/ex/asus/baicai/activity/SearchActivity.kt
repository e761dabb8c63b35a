/*
 * Looks up the zodiac animal for a typed year and shows its bundled HTML page in a WebView.
 * Tapping tvSearch checks that etYear is not empty, hides the keyboard, maps the year to 0..11
 * with judgeAnimal and loads the matching asset; an empty field only shows a toast.
 */
package com.ex.asus.baicai.activity

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils

import com.ex.asus.baicai.R
import com.ex.asus.baicai.base.BaseActivity

import kotlinextention.closeKeyboard
import kotlinextention.onClick

import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity() {
    // Indexed by judgeAnimal's result: 0 is the rat page, so the boar page sits last at 11.
    val animalHtmls = arrayOf("file:///android_asset/search/animal_1_Rat.html", "file:///android_asset/search/animal_2_Ox.html",
            "file:///android_asset/search/animal_3_Tiger.html", "file:///android_asset/search/animal_4_Hare.html",
            "file:///android_asset/search/animal_5_Dragon.html", "file:///android_asset/search/animal_6_Snake.html",
            "file:///android_asset/search/animal_7_Horse.html", "file:///android_asset/search/animal_8_Sheep.html",
            "file:///android_asset/search/animal_9_Monkey.html", "file:///android_asset/search/animal_10_Rooster.html",
            "file:///android_asset/search/animal_11_Dog.html", "file:///android_asset/search/animal_0_Boar.html")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("生肖查询")
        tvSearch.onClick {
            if(!TextUtils.isEmpty(etYear.text.toString())){
                closeKeyboard(this@SearchActivity,tvSearch)
                val judgeAnimal = judgeAnimal(Integer.parseInt(etYear.text.toString()))
                webView.loadUrl(animalHtmls[judgeAnimal])
            }else{
                showToast("您还没有输入年份呢！")
            }
        }
        initWeb()
    }

    fun initWeb(){
        webView.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun layoutId(): Int {
        return R.layout.activity_search
    }

    fun judgeAnimal(year: Int): Int {
        // Year 1900 maps to 0. For example, 2024 gives 124 % 12 = 4, the dragon page, while 1899
        // gives -1, which the next step lifts to 11, the boar page.
        var remainder = (year - 1900) % 12
        // 两个运算符 % 和 / 都向0截断。因此，17 % -3等于 2，-17 % 3 等于 -2，17/-3等于 -5，依此类推。
        return if (remainder < 0) remainder +12 else remainder
    }

}
