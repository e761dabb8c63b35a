/*
 * Application subclass that publishes itself in App.app and then sets up the HTTP client, crash
 * reporting and push in onCreate. App.app is lateinit, so ACONST.sp and any other reader fail if
 * they run before onCreate has assigned it.
 */
package com.ex.asus.baicai.app

import android.app.Application
import android.content.pm.ApplicationInfo
import cn.jpush.android.api.JPushInterface
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import com.lzy.okgo.model.HttpHeaders
import com.tencent.bugly.crashreport.CrashReport
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import okhttp3.OkHttpClient

class App : Application() {

    companion object {
        lateinit var app: App

    }

    override fun onCreate() {
        super.onCreate()
        app = this

        initOkGo()

        initBugly()

        initJpush()

    }

    private fun initJpush()


    {
        JPushInterface.setDebugMode(true)
        JPushInterface.init(applicationContext)

    }

    private fun initBugly() {

        val context = applicationContext
        val strategy = CrashReport.UserStrategy(context)
        strategy.setAppPackageName("com.ex.asus.baicai13")

// 初始化Bugly
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy)
    }

    private fun initOkGo() {

        val headers = HttpHeaders()

        val builder = OkHttpClient.Builder()
        //log相关
        val loggingInterceptor = HttpLoggingInterceptor("OkGo")  //log打印级别，决定了log显示的详细程度
        // Full request and response bodies are logged only in debuggable builds; release builds
        // log nothing.
        val debuggable = (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        loggingInterceptor.setPrintLevel(if (debuggable) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)  //log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.INFO)
        builder.addInterceptor(loggingInterceptor)

        //超时时间设置
        builder.readTimeout(5000, TimeUnit.MILLISECONDS)      //全局的读取超时时间
        builder.writeTimeout(5000, TimeUnit.MILLISECONDS)      //全局的写入超时时间
        builder.connectTimeout(5000, TimeUnit.MILLISECONDS)     //全局的连接超时时间

        // All requests share the 5-second connect, read and write timeouts, never use the cache
        // and are not retried, so one failed attempt goes straight to the caller's error path.
        val go = OkGo.getInstance().init(this)
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE)               //全局统一缓存模式
                .setCacheTime(-1)                               //缓存永不过期
        go.setRetryCount(0)


    }


}
