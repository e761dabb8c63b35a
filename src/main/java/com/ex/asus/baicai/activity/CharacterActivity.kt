/*
 * Shows one zodiac animal's personality page, loaded from a bundled HTML asset into a WebView, and
 * lets the user switch animals from a drop-down list. The starting animal comes from the "index"
 * extra written by launch, and that one index picks both the name in animalNames and the page in
 * animalHtmls. A PopupWindow holding a RecyclerView is built once in initPop. Tapping the title
 * text toggles it, and choosing a row updates selection, the title and the page before dismissing
 * it.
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

class CharacterActivity : BaseActivity() {
    // Parallel to animalNames: entry i is the page for name i, so both must keep the same order
    // and length, and any index used on them must be 0 to 11.
    val animalHtmls = arrayOf("file:///android_asset/character/character_rat_01.html","file:///android_asset/character/character_ox_02.html","file:///android_asset/character/character_tiger_03.html",
            "file:///android_asset/character/character_hare_04.html","file:///android_asset/character/character_dragon_05.html","file:///android_asset/character/character_snake_06.html",
            "file:///android_asset/character/character_horse_07.html","file:///android_asset/character/character_sheep_08.html","file:///android_asset/character/character_monkey_09.html",
            "file:///android_asset/character/character_rooster_10.html","file:///android_asset/character/character_dog_11.html","file:///android_asset/character/character_boar_12.html")
    val animalNames = arrayListOf("鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪")
    var index = 0
    var selection = 0
    lateinit var popWindow: PopupWindow
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "生肖性格"
        index = intent.getIntExtra("index", 0)
        // The popup's check mark starts on the animal being shown
        selection = index
        // popWindow is lateinit and only assigned by initPop at the end of onCreate; clicks are
        // delivered only after onCreate returns, by which time it is set.
        tvAnimal.onClick {
            log("==================="+popWindow.isShowing)
            if (popWindow.isShowing){
                log("===========closePop========")
                closePop()
            }else {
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
        // Transparent so the activity's own background shows behind the HTML page.
        webView.setBackgroundColor(Color.TRANSPARENT)
    }

    fun showDetail(index: Int) {
        webView.loadUrl(animalHtmls[index])
    }

    companion object {
        fun launch(context: Context, index: Int) {
            context.startActivity(Intent(context, CharacterActivity::class.java).putExtra("index", index))
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_character
    }

    //    初始化弹窗
    private fun initPop() {
//        外部view
        val view = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.recycleview, null)
        popWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A background drawable is set so that touches outside the window can dismiss it on older
        // platform versions.
        popWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
//        点击外部消失
        popWindow.isOutsideTouchable = true
//        设置动画
        popWindow.animationStyle = R.style.pop_animal
//      recycleView
        val rvAnimal = view.findViewById<RecyclerView>(R.id.recyclerView)
        rvAnimal.layoutManager = LinearLayoutManager(this)
        rvAnimal.adapter = object : CommonAdapter<String>(this,animalNames){
            override fun layoutId(): Int {
                return R.layout.item_txt
            }

            // Called on every row bind. Tapping row 4 sets selection to 4 and rebinds all rows so
            // the check mark moves to 龙. It also sets the title and loads character_dragon_05.html
            // before closing the list.
            override fun convert(holder: ViewHolder, t: String, position: Int) {
                holder.setText(R.id.item_txt, t)
                holder.setOnClickListener(R.id.item_root, View.OnClickListener {
                    selection = position
                    notifyDataSetChanged()
                    tvAnimal.text = t
                    showDetail(position)
                    closePop()
                })
                // Both branches are needed because row views are recycled and may still carry a
                // previous row's check mark.
                if (position == selection) {
                    holder.setVisible(R.id.item_gou, true)
                } else {
                    holder.setVisible(R.id.item_gou, false)
                }
            }
        }
    }

    //    定义点击事件显示
    private fun showPop() {
        //        第一个参数，下拉的view
        popWindow.showAsDropDown(tvAnimal)

    }


    // Dismisses only when the popup is showing, so a row click can call it without checking state
    // first.
    internal fun closePop() {
        if (popWindow != null && popWindow.isShowing) {
            popWindow.dismiss()
        }
    }
}
