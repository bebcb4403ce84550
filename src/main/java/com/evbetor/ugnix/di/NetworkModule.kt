/*
 * Provides the app's singleton OkHttpClient, Retrofit and ApiService through Hilt, all aimed at
 * the build-configured base URL. Every request passes three interceptors in the order they are
 * added. The first adds device identity headers and reports 403 bodies to the access states. The
 * second adds platform headers and a risk report id to ad-loading calls, and the third adds the
 * bearer token. Because the first interceptor wraps the others, it sees the request before them
 * and the response after them.
 */
package com.evbetor.ugnix.di

import android.content.Context
import android.os.Build
import com.evbetor.ugnix.ads.AdDeviceIdentity
import com.evbetor.ugnix.ads.DeviceRiskGate
import com.evbetor.ugnix.ads.RewardAdAccessState
import com.evbetor.ugnix.data.api.ApiService
import com.evbetor.ugnix.data.auth.AccountAccessState
import com.evbetor.ugnix.data.auth.LoginDeviceIdentity
import com.evbetor.ugnix.data.auth.TokenStore
import com.evbetor.ugnix.network.ApiDns
import com.evbetor.ugnix.risk.ShumengRiskClient
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    private fun String.ensureTrailingSlash(): String {
        return if (endsWith('/')) this else "$this/"
    }

    private val BASE_URL = com.evbetor.ugnix.BuildConfig.API_BASE_URL.ensureTrailingSlash()

    @Provides
    @Singleton
    fun provideOkHttpClient(
        @ApplicationContext context: Context,
        riskGate: DeviceRiskGate,
    ): OkHttpClient {
        // Level NONE logs nothing, so the redactions only matter if the level is raised; they keep
        // the token and risk device id out of any logs.
        val logging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.NONE
            redactHeader("Authorization")
            redactHeader("X-Shumeng-Device-ID")
        }
        return OkHttpClient.Builder()
            .dns(ApiDns())
            // Tag every request and attach the device identity headers;
            // 403 responses are reported to the access states.
            .addInterceptor(object : Interceptor {
                // The login device digest, OAID and risk device id are each added only when
                // available, so a missing value just omits its header.
                override fun intercept(chain: Interceptor.Chain): Response {
                    val builder = chain.request().newBuilder()
                        .header("X-Ad-Source-Gate", "1")
                    LoginDeviceIdentity.digest(context)?.let { builder.header("X-Login-Device-ID", it) }
                    val oaid = AdDeviceIdentity.oaid
                    if (oaid != null) builder.header("X-Ad-Device-ID", oaid)
                    ShumengRiskClient.id()?.let { builder.header("X-Shumeng-Device-ID", it) }
                    val response = chain.proceed(builder.build())
                    // peekBody copies up to 4 KiB without consuming the body, so both states can
                    // read it and the caller still receives the whole response.
                    if (response.code == 403) {
                        RewardAdAccessState.acceptError(response.code, response.peekBody(4 * 1024).string())
                    }
                    if (response.code == 403) {
                        AccountAccessState.acceptError(response.code, response.peekBody(4 * 1024).string())
                    }
                    return response
                }
            })
            .addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val orig = chain.request()
                    // For example, /api/ad/session/abc/activate counts as a path load, and any
                    // path ending in /ad-session or /ad-prepare is a load as well.
                    val isPathLoad = orig.url.encodedPath.startsWith("/api/ad/session/") &&
                        orig.url.encodedPath.endsWith("/activate")
                    val isLoad = orig.url.encodedPath.endsWith("/ad-session") ||
                        orig.url.encodedPath.endsWith("/ad-prepare") ||
                        isPathLoad
                    if (isLoad) {
                        // Reuse a risk report id already set in the header instead of
                        // running the preflight again.
                        var riskReportId = if (isPathLoad) {
                            // Only path loads accept a caller-supplied id, and a blank value is
                            // treated as absent.
                            orig.header("X-Ad-Risk-Report-ID")?.takeIf { it.isNotBlank() }
                        } else {
                            null
                        }
                        if (riskReportId == null) riskReportId = if (isPathLoad) {
                            // The segments of /api/ad/session/abc/activate are api, ad, session,
                            // abc and activate, so index 3 passes abc to the preflight, which runs
                            // before the request proceeds.
                            riskGate.preflightBlocking(orig.url.pathSegments[3])
                        } else {
                            riskGate.preflightBlocking()
                        }
                        val builder = orig.newBuilder()
                            .header("X-Ad-OS", "android")
                            .header("X-Ad-OS-Version", Build.VERSION.RELEASE)
                            .header("X-Ad-Device-Model", URLEncoder.encode("${Build.BRAND} ${Build.MODEL}", "UTF-8"))
                            .header("X-Ad-Risk-Report-ID", riskReportId)
                        val oaid = AdDeviceIdentity.oaid
                        if (oaid != null) builder.header("X-Ad-Device-ID", oaid)
                        return chain.proceed(builder.build())
                    } else if (orig.header("X-Ad-For-Load") == "1") {
                        return chain.proceed(
                            orig.newBuilder()
                                .header("X-Ad-OS", "android")
                                .header("X-Ad-OS-Version", Build.VERSION.RELEASE)
                                .build()
                        )
                    }
                    return chain.proceed(orig)
                }
            })
            .addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val orig = chain.request()
                    // If upstream already set Authorization, respect it.
                    val existing = orig.header("Authorization")?.removePrefix("Bearer ")
                    // A token already set by the caller takes precedence over the stored one.
                    val token = existing ?: TokenStore.get(context)
                    // Auth endpoints and requests without a token are sent unchanged, so they
                    // never trigger invalidation.
                    if (token.isNullOrBlank() || orig.url.encodedPath.startsWith("/api/auth/")) {
                        return chain.proceed(orig)
                    }
                    val response = chain.proceed(
                        orig.newBuilder()
                            .header("Authorization", "Bearer $token")
                            .build()
                    )
                    // A 401 invalidates the token that was sent, which may be the caller's header
                    // value rather than the stored one.
                    if (response.code == 401) {
                        TokenStore.invalidate(context, token)
                    }
                    return response
                }
            })
            .addInterceptor(logging)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit {
        // Retrofit uses the shared client, so every ApiService call passes through all the
        // interceptors above.
        return Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    @Provides
    @Singleton
    fun provideApiService(retrofit: Retrofit): ApiService = retrofit.create(ApiService::class.java)
}
