/*
 * Shows a zodiac pairing page: two header tabs each open a popup list of the twelve animal names,
 * and the current pair of picks chooses one bundled HTML page for a WebView to load. The left pick
 * is kept in selection1 and the right pick in selection2. Each list's click handler updates its
 * own selection, its header label and its check marks, then calls showDetail with both selections,
 * so the page always matches the latest pair. onCreate wires the tab clicks, shows the first-first
 * page, and then builds both popups in initPop, which the tab handlers need before they first run.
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
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.ex.asus.baicai.R
import com.ex.asus.baicai.base.BaseActivity

import hyrecyclerview.CommonAdapter
import hyrecyclerview.base.ViewHolder

import kotlinextention.onClick
import kotlinextention.screenWidth

/**
 * 生肖配对视图
 */

class PartnerActivity : BaseActivity() {

    /**
     * Holds the "index" extra that launch puts on the Intent; onCreate reads it with a default of
     * 0.
     */
    var index = 0

    override fun layoutId() = R.layout.activity_partner
    /**
     * The order here matches the row order of animalHtmls, so a list position can be passed
     * straight to showDetail as a row or a column.
     */
    val animalNames = arrayListOf("鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪")
    /**
     * 144 asset URLs laid out as 12 rows of 12. The row is the left animal and the column is the
     * right animal, both in animalNames order. showDetail finds an entry as row * 12 + column, so
     * any added or removed entry shifts every later pair.
     */
    val animalHtmls = arrayOf(
            "file:///android_asset/partnership/rat_rat_001.html",
            "file:///android_asset/partnership/rat_ox_002.html",
            "file:///android_asset/partnership/rat_tiger_003.html",
            "file:///android_asset/partnership/rat_hare_004.html",
            "file:///android_asset/partnership/rat_dragon_005.html",
            "file:///android_asset/partnership/rat_snake_006.html",
            "file:///android_asset/partnership/rat_horse_007.html",
            "file:///android_asset/partnership/rat_sheep_008.html",
            "file:///android_asset/partnership/rat_monkey_009.html",
            "file:///android_asset/partnership/rat_rooster_010.html",
            "file:///android_asset/partnership/rat_dog_011.html",
            "file:///android_asset/partnership/rat_boar_012.html",

            "file:///android_asset/partnership/ox_rat_001.html",
            "file:///android_asset/partnership/ox_ox_002.html",
            "file:///android_asset/partnership/ox_tiger_003.html",
            "file:///android_asset/partnership/ox_hare_004.html",
            "file:///android_asset/partnership/ox_dragon_005.html",
            "file:///android_asset/partnership/ox_snake_006.html",
            "file:///android_asset/partnership/ox_horse_007.html",
            "file:///android_asset/partnership/ox_sheep_008.html",
            "file:///android_asset/partnership/ox_monkey_009.html",
            "file:///android_asset/partnership/ox_rooster_010.html",
            "file:///android_asset/partnership/ox_dog_011.html",
            "file:///android_asset/partnership/ox_boar_012.html",

            "file:///android_asset/partnership/tiger_rat_001.html",
            "file:///android_asset/partnership/tiger_ox_002.html",
            "file:///android_asset/partnership/tiger_tiger_003.html",
            "file:///android_asset/partnership/tiger_hare_004.html",
            "file:///android_asset/partnership/tiger_dragon_005.html",
            "file:///android_asset/partnership/tiger_snake_006.html",
            "file:///android_asset/partnership/tiger_horse_007.html",
            "file:///android_asset/partnership/tiger_sheep_008.html",
            "file:///android_asset/partnership/tiger_monkey_009.html",
            "file:///android_asset/partnership/tiger_rooster_010.html",
            "file:///android_asset/partnership/tiger_dog_011.html",
            "file:///android_asset/partnership/tiger_boar_012.html",


            "file:///android_asset/partnership/hare_rat_001.html",
            "file:///android_asset/partnership/hare_ox_002.html",
            "file:///android_asset/partnership/hare_tiger_003.html",
            "file:///android_asset/partnership/hare_hare_004.html",
            "file:///android_asset/partnership/hare_dragon_005.html",
            "file:///android_asset/partnership/hare_snake_006.html",
            "file:///android_asset/partnership/hare_horse_007.html",
            "file:///android_asset/partnership/hare_sheep_008.html",
            "file:///android_asset/partnership/hare_monkey_009.html",
            "file:///android_asset/partnership/hare_rooster_010.html",
            "file:///android_asset/partnership/hare_dog_011.html",
            "file:///android_asset/partnership/hare_boar_012.html",


            "file:///android_asset/partnership/dragon_rat_001.html",
            "file:///android_asset/partnership/dragon_ox_002.html",
            "file:///android_asset/partnership/dragon_tiger_003.html",
            "file:///android_asset/partnership/dragon_hare_004.html",
            "file:///android_asset/partnership/dragon_dragon_005.html",
            "file:///android_asset/partnership/dragon_snake_006.html",
            "file:///android_asset/partnership/dragon_horse_007.html",
            "file:///android_asset/partnership/dragon_sheep_008.html",
            "file:///android_asset/partnership/dragon_monkey_009.html",
            "file:///android_asset/partnership/dragon_rooster_010.html",
            "file:///android_asset/partnership/dragon_dog_011.html",
            "file:///android_asset/partnership/dragon_boar_012.html",


            "file:///android_asset/partnership/snake_rat_001.html",
            "file:///android_asset/partnership/snake_ox_002.html",
            "file:///android_asset/partnership/snake_tiger_003.html",
            "file:///android_asset/partnership/snake_hare_004.html",
            "file:///android_asset/partnership/snake_dragon_005.html",
            "file:///android_asset/partnership/snake_snake_006.html",
            "file:///android_asset/partnership/snake_horse_007.html",
            "file:///android_asset/partnership/snake_sheep_008.html",
            "file:///android_asset/partnership/snake_monkey_009.html",
            "file:///android_asset/partnership/snake_rooster_010.html",
            "file:///android_asset/partnership/snake_dog_011.html",
            "file:///android_asset/partnership/snake_boar_012.html",


            "file:///android_asset/partnership/horse_rat_001.html",
            "file:///android_asset/partnership/horse_ox_002.html",
            "file:///android_asset/partnership/horse_tiger_003.html",
            "file:///android_asset/partnership/horse_hare_004.html",
            "file:///android_asset/partnership/horse_dragon_005.html",
            "file:///android_asset/partnership/horse_snake_006.html",
            "file:///android_asset/partnership/horse_horse_007.html",
            "file:///android_asset/partnership/horse_sheep_008.html",
            "file:///android_asset/partnership/horse_monkey_009.html",
            "file:///android_asset/partnership/horse_rooster_010.html",
            "file:///android_asset/partnership/horse_dog_011.html",
            "file:///android_asset/partnership/horse_boar_012.html",


            "file:///android_asset/partnership/sheep_rat_001.html",
            "file:///android_asset/partnership/sheep_ox_002.html",
            "file:///android_asset/partnership/sheep_tiger_003.html",
            "file:///android_asset/partnership/sheep_hare_004.html",
            "file:///android_asset/partnership/sheep_dragon_005.html",
            "file:///android_asset/partnership/sheep_snake_006.html",
            "file:///android_asset/partnership/sheep_horse_007.html",
            "file:///android_asset/partnership/sheep_sheep_008.html",
            "file:///android_asset/partnership/sheep_monkey_009.html",
            "file:///android_asset/partnership/sheep_rooster_010.html",
            "file:///android_asset/partnership/sheep_dog_011.html",
            "file:///android_asset/partnership/sheep_boar_012.html",


            "file:///android_asset/partnership/monkey_rat_001.html",
            "file:///android_asset/partnership/monkey_ox_002.html",
            "file:///android_asset/partnership/monkey_tiger_003.html",
            "file:///android_asset/partnership/monkey_hare_004.html",
            "file:///android_asset/partnership/monkey_dragon_005.html",
            "file:///android_asset/partnership/monkey_snake_006.html",
            "file:///android_asset/partnership/monkey_horse_007.html",
            "file:///android_asset/partnership/monkey_sheep_008.html",
            "file:///android_asset/partnership/monkey_monkey_009.html",
            "file:///android_asset/partnership/monkey_rooster_010.html",
            "file:///android_asset/partnership/monkey_dog_011.html",
            "file:///android_asset/partnership/monkey_boar_012.html",


            "file:///android_asset/partnership/rooster_rat_001.html",
            "file:///android_asset/partnership/rooster_ox_002.html",
            "file:///android_asset/partnership/rooster_tiger_003.html",
            "file:///android_asset/partnership/rooster_hare_004.html",
            "file:///android_asset/partnership/rooster_dragon_005.html",
            "file:///android_asset/partnership/rooster_snake_006.html",
            "file:///android_asset/partnership/rooster_horse_007.html",
            "file:///android_asset/partnership/rooster_sheep_008.html",
            "file:///android_asset/partnership/rooster_monkey_009.html",
            "file:///android_asset/partnership/rooster_rooster_010.html",
            "file:///android_asset/partnership/rooster_dog_011.html",
            "file:///android_asset/partnership/rooster_boar_012.html",

            "file:///android_asset/partnership/dog_rat_001.html",
            "file:///android_asset/partnership/dog_ox_002.html",
            "file:///android_asset/partnership/dog_tiger_003.html",
            "file:///android_asset/partnership/dog_hare_004.html",
            "file:///android_asset/partnership/dog_dragon_005.html",
            "file:///android_asset/partnership/dog_snake_006.html",
            "file:///android_asset/partnership/dog_horse_007.html",
            "file:///android_asset/partnership/dog_sheep_008.html",
            "file:///android_asset/partnership/dog_monkey_009.html",
            "file:///android_asset/partnership/dog_rooster_010.html",
            "file:///android_asset/partnership/dog_dog_011.html",
            "file:///android_asset/partnership/dog_boar_012.html",


            "file:///android_asset/partnership/boar_rat_001.html",
            "file:///android_asset/partnership/boar_ox_002.html",
            "file:///android_asset/partnership/boar_tiger_003.html",
            "file:///android_asset/partnership/boar_hare_004.html",
            "file:///android_asset/partnership/boar_dragon_005.html",
            "file:///android_asset/partnership/boar_snake_006.html",
            "file:///android_asset/partnership/boar_horse_007.html",
            "file:///android_asset/partnership/boar_sheep_008.html",
            "file:///android_asset/partnership/boar_monkey_009.html",
            "file:///android_asset/partnership/boar_rooster_010.html",
            "file:///android_asset/partnership/boar_dog_011.html",
            "file:///android_asset/partnership/boar_boar_012.html"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("生肖配对")
        // getIntExtra returns the default 0 when the Intent carries no "index" extra.
        index = intent.getIntExtra("index", 0)
        // The lambda reads popWindowLeft only when a tap arrives, after onCreate has returned and
        // initPop has assigned it. Reading the lateinit property before initPop runs would throw.
        // Each tap toggles the popup: it closes the popup if it is showing and opens it otherwise.
        findViewById<LinearLayout>(R.id.ll01).onClick {
            if (popWindowLeft.isShowing) {
                closePop(true)
            } else {
                showPop(true)
            }
        }
        // Same toggle as the left tab, using the right popup and closePop(false) or
        // showPop(false).
        findViewById<LinearLayout>(R.id.ll02).onClick {
            if (popWindowRight.isShowing) {
                closePop(false)
            } else {
                showPop(false)
            }
        }
        initWeb()
        // Both labels start on the first animal name. This matches selection1 and selection2,
        // which start at 0, and the showDetail(0, 0) call below, so the labels, the check marks
        // and the page agree before any pick is made.
        findViewById<TextView>(R.id.tvAnimal01).text = "鼠"
        findViewById<TextView>(R.id.tvAnimal02).text = "鼠"
        showDetail(0, 0)
        // Must stay inside onCreate, because the tab handlers above and closePop dereference the
        // popup fields that are assigned here.
        initPop()
    }

    /**
     * 初始化WebView
     */
    fun initWeb() {
        // A transparent WebView lets the activity layout show through wherever the loaded page
        // draws no background of its own.
        findViewById<WebView>(R.id.webView).setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Turns a row and a column from 0 to 11 into one flat array index. For example, showDetail(2,
     * 5) gives 2 * 12 + 5 = 29, which loads tiger_snake_006.html. An index outside 0 to 143 throws
     * an exception. A column of 12 or more lands on a different pair in the next row.
     */
    fun showDetail(index1: Int, index2: Int) {
        findViewById<WebView>(R.id.webView).loadUrl(animalHtmls[index1 * 12 + index2])
    }

    /**
     * These selections are shared by both adapters. Each adapter writes its own selection but
     * passes both to showDetail, so a new left pick combines with whatever the right side already
     * holds. The adapters also compare against these values when binding rows to place the check
     * mark.
     */
    var selection1 = 0
    var selection2 = 0
    /**
     * Assigned only in initPop. Any use before initPop has run throws an exception instead of
     * yielding null.
     */
    lateinit var popWindowLeft: PopupWindow
    lateinit var popWindowRight: PopupWindow

    private fun initPop() {
        val inflater = this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with a null parent because the PopupWindow becomes the view's container.
        val view = inflater.inflate(R.layout.recycleview, null)
        // The width is half of the value screenWidth returns, so 1080 becomes 540 by integer
        // division. The height wraps the list content.
        popWindowLeft = PopupWindow(view, screenWidth(this) / 2, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The transparent background drawable, together with isOutsideTouchable, lets a touch
        // outside the popup dismiss it.
        popWindowLeft.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popWindowLeft.isOutsideTouchable = true
        popWindowLeft.animationStyle = R.style.pop_animal
        // A focusable popup takes input focus, so the back key dismisses the popup before it
        // reaches the activity.
        popWindowLeft.isFocusable = true
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Binds the twelve animal names into the left list. Each row shows its name and shows a
        // check mark only on the row that equals selection1.
        recyclerView.adapter = object : CommonAdapter<String>(this, animalNames) {
            override fun layoutId() = R.layout.item_txt
            override fun convert(holder: ViewHolder, t: String, position: Int) {
                holder.setText(R.id.item_txt, t)
                // The listener captures this row's position and name at bind time. Each rebind
                // after notifyDataSetChanged replaces the listener, so a reused row view always
                // reports its current position.
                holder.setOnClickListener(R.id.item_root, View.OnClickListener {
                    selection1 = position
                    // Inside this SAM-converted lambda, this still refers to the anonymous
                    // adapter. The call rebinds every row, which moves the check mark from the old
                    // selection to the new one.
                    this.notifyDataSetChanged();
                    findViewById<TextView>(R.id.tvAnimal01).text = t
                    // Passes the stored right selection, so only the left half of the pair
                    // changes. For example, with selection2 = 3, a tap on row 1 loads
                    // ox_hare_004.html.
                    showDetail(selection1, selection2)
                    // Closes only the left popup. The right popup's state is left alone.
                    closePop(true)
                })
                // Both branches are needed because row views are recycled: a view that once held
                // the check mark must be hidden again when it is bound to another position.
                if (position == selection1) {
                    holder.setVisible(R.id.item_gou, true)
                } else {
                    holder.setVisible(R.id.item_gou, false)
                }

            }
        }


        // The second popup inflates its own copy of the layout, because one view cannot sit in two
        // windows at once.
        val view2 = inflater.inflate(R.layout.recycleview, null)
        popWindowRight = PopupWindow(view2, screenWidth(this) / 2, ViewGroup.LayoutParams.WRAP_CONTENT)
        popWindowRight.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popWindowRight.isOutsideTouchable = true
        popWindowRight.animationStyle = R.style.pop_animal
        popWindowRight.isFocusable = true
        val recyclerView2 = view2.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView2.layoutManager = LinearLayoutManager(this)
        // Mirrors the left adapter but reads and writes selection2, updates tvAnimal02 and closes
        // the right popup.
        recyclerView2.adapter = object : CommonAdapter<String>(this, animalNames) {
            override fun layoutId() = R.layout.item_txt
            override fun convert(holder: ViewHolder, t: String, position: Int) {
                holder.setText(R.id.item_txt, t)
                holder.setOnClickListener(R.id.item_root, View.OnClickListener {
                    selection2 = position
                    this.notifyDataSetChanged();
                    findViewById<TextView>(R.id.tvAnimal02).text = t
                    // Passes the stored left selection, so only the column of the pair changes.
                    // For example, with selection1 = 4, a tap on row 0 loads dragon_rat_001.html.
                    showDetail(selection1, selection2)
                    closePop(false)
                })
                if (position == selection2) {
                    holder.setVisible(R.id.item_gou, true)
                } else {
                    holder.setVisible(R.id.item_gou, false)
                }
            }
        }
    }

    /**
     * Shows the chosen popup below its tab, anchored to that tab's LinearLayout, using the size
     * and animation set in initPop.
     */
    private fun showPop(isLeft: Boolean) {
        if (isLeft) {
            popWindowLeft.showAsDropDown(findViewById<LinearLayout>(R.id.ll01))
        } else {
            popWindowRight.showAsDropDown(findViewById<LinearLayout>(R.id.ll02))
        }
    }

    /**
     * Called both by the tab toggles and by list item clicks. The popup is dismissed only when it
     * is currently showing, so calling this on a closed popup does nothing.
     */
    fun closePop(isLeft: Boolean) {
        if (isLeft) {
            if (popWindowLeft != null) {
                if (popWindowLeft.isShowing) {
                    popWindowLeft.dismiss()
                }
            }
        } else {
            if (popWindowRight != null) {
                if (popWindowRight.isShowing) {
                    popWindowRight.dismiss()
                }
            }
        }
    }

    companion object {
        /**
         * Starts this activity with the given number stored under the "index" key, which onCreate
         * reads back. Any Context works as the starter.
         */
        fun launch(context: Context, index: Int) = context.startActivity(Intent(context, PartnerActivity::class.java)
                .putExtra("index", index))
    }
}
