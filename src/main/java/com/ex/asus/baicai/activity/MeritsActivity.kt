/*
 * Shows one zodiac animal's merits-and-defects page from bundled HTML assets in a WebView, with a
 * drop-down list for switching animals. The starting animal comes from the "index" extra set by
 * launch. That same index picks both the label text from animalNames and the page from
 * animalHtmls, so the two arrays must keep the same length and order. Tapping tvAnimal opens or
 * closes a PopupWindow built once in initPop; picking a row updates the label, reloads the page
 * and dismisses the popup.
 */
package com.ex.asus.baicai.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.ex.asus.baicai.R
import com.ex.asus.baicai.base.BaseActivity

import hyrecyclerview.CommonAdapter
import hyrecyclerview.base.ViewHolder

import kotlinextention.log
import kotlinextention.onClick

import kotlinx.android.synthetic.main.activity_character.*

class MeritsActivity : BaseActivity() {

    // Asset pages indexed 0 to 11; entry i must describe the same animal as animalNames[i].
    val animalHtmls = arrayOf("file:///android_asset/excellencedefect/excellencedefect_rat_01.html",
            "file:///android_asset/excellencedefect/excellencedefect_ox_02.html",
            "file:///android_asset/excellencedefect/excellencedefect_tiger_03.html",
            "file:///android_asset/excellencedefect/excellencedefect_hare_04.html",
            "file:///android_asset/excellencedefect/excellencedefect_dragon_05.html",
            "file:///android_asset/excellencedefect/excellencedefect_snake_06.html",
            "file:///android_asset/excellencedefect/excellencedefect_horse_07.html",
            "file:///android_asset/excellencedefect/excellencedefect_sheep_08.html",
            "file:///android_asset/excellencedefect/excellencedefect_monkey_09.html",
            "file:///android_asset/excellencedefect/excellencedefect_rooster_10.html",
            "file:///android_asset/excellencedefect/excellencedefect_dog_11.html",
            "file:///android_asset/excellencedefect/excellencedefect_boar_12.html")
    // Animal shown at startup, read from the intent extra and 0 when the extra is absent; it must
    // lie in 0..11 because it indexes both arrays directly.
    var index: Int = 0
    val animalNames = arrayListOf("鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪")
    // Assigned only in initPop; reading it earlier throws, so the tvAnimal click handler relies on
    // initPop having run during onCreate.
    lateinit var popWindow: PopupWindow
    // Row position that carries the check mark in the popup list; starts at 0 and changes only
    // when a row is tapped.
    var selection: Int = 0

    override fun layoutId(): Int {
        return R.layout.activity_character
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("生肖优缺点")
        index = intent.getIntExtra("index", 0)
        // The handler reads popWindow only when tapped, which happens after onCreate has returned
        // and initPop has assigned it.
        tvAnimal.onClick {
            log("===================" + popWindow.isShowing)
            if (popWindow.isShowing) {
                log("===========closePop========")
                closePop()
            } else {
                log("==========showPop=========")
                showPop()
            }
        }
        initWeb()
        tvAnimal.text = animalNames[index]
        showDetail(index)
        initPop()
    }

    fun initWeb() {
        webView.setBackgroundColor(Color.TRANSPARENT)
    }

    // index is used directly into animalHtmls, so it must be in 0..11.
    fun showDetail(index: Int) {
        webView.loadUrl(animalHtmls[index])
    }

    private fun initPop() {
        val layoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater.inflate(R.layout.recycleview, null)
        popWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A non-null background together with outside-touchable and focusable lets a tap outside
        // the popup dismiss it.
        popWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popWindow.isOutsideTouchable = true
        popWindow.animationStyle = R.style.pop_animal
        popWindow.isFocusable = true
        val recycleView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recycleView.layoutManager = LinearLayoutManager(this)
        recycleView.adapter = object : CommonAdapter<String>(this, animalNames) {
            override fun convert(holder: ViewHolder, t: String, position: Int) {
                holder.setText(R.id.item_txt, t)
                holder.setOnClickListener(R.id.item_root, View.OnClickListener {
                    // Records the tapped row and rebinds every row so the check mark moves from
                    // the old row to the new one.
                    selection = position
                    notifyDataSetChanged()
                    tvAnimal.text = t
                    showDetail(position)
                    closePop()
                })
                // Runs on every bind, so the check mark is set or cleared explicitly on reused
                // item views.
                if (position == selection) {
                    holder.setVisible(R.id.item_gou, true)
                } else {
                    holder.setVisible(R.id.item_gou, false)
                }
            }

            override fun layoutId(): Int {
                return R.layout.item_txt
            }

        }
    }

    private fun showPop() {
        popWindow.showAsDropDown(tvAnimal)
    }

    // Guarded so calling it while the popup is already hidden does nothing.
    private fun closePop() {
        if (popWindow.isShowing) {
            popWindow.dismiss()
        }
    }

    companion object {
        /**
         * index is the animal position, 0..11, shown first; it becomes the "index" extra read in
         * onCreate.
         */
        fun launch(context: Context, index: Int) {
            context.startActivity(Intent(context, MeritsActivity::class.java)
                    .putExtra("index", index))
        }
    }
}
