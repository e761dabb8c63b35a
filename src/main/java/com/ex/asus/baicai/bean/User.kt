package com.ex.asus.baicai.bean

// The signed-in member, saved by ACONST as JSON.
class User(var memberID: String = "", var name: String = "")
