/*
 * Gathers the server endpoint URLs as constants so that requests refer to them instead of building
 * paths; login and regist use https while the other endpoints use plain http.
 */
package com.ex.asus.baicai.app

object API {


    val Feedback = "http://www.backend.example/client/member/Feedback.jsp"
    val RandomProductList = "http://www.backend.example/client/product/RandomProductList.jsp"
    //筛选 商品列表
    val cataProduct = "http://www.backend.example/client/product/cataProduct.jsp"
    //商品详情
    val productDetail = "http://www.backend.example/client/product/productDetail.jsp"


    /**
     * Each image helper appends the given file name to a fixed directory URL without encoding it,
     * so name must already be a valid path segment.
     */
    fun getJinchuImg(name: String) = "http://cif.mofcom.gov.cn/cif/res/image/icon_jck/" + name
    fun getPriceImg(name: String) = "http://cif.mofcom.gov.cn/cif/res/image/icon_price/" + name
    fun getShengchanImg(name: String) = "http://cif.mofcom.gov.cn/cif/res/image/icon_shengchan/" + name
    fun getProductMarket(name: String) = "http://cif.mofcom.gov.cn/cif/res/image/icon_index/" + name



    //资讯列表
    val articleList = "http://www.backend.example/client/article/articleList.jsp"
//    新闻详情
    val articleDetail = "http://www.backend.example/client/article/articleDetail.jsp"
    val createCollect = "http://www.backend.example/client/member/createCollect.jsp"
    val collectList = "http://www.backend.example/client/member/collectList.jsp"
    val login = "https://www.backend.example/client/member/login.jsp"
    val regist = "https://www.backend.example/client/member/regist.jsp"

}
