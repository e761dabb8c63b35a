package com.ex.asus.baicai.bean

// A product in the read history: ACONST keeps one entry per productID.
class ProductBean(var productID: String = "")
