/*
 * Builds the Retrofit service for the contents endpoints, with RxJava2 Observables and the shared
 * Gson, and caches it together with the base URL it was built from. Each api read looks up the
 * setting and reuses the cache only while that URL is unchanged.
 */
package com.raltelio.eb.githubapi

import app.preference.KeyedPreference
import com.raltelio.eb.githubapi.model.Content
import com.raltelio.eb.githubapi.model.PutContentsRequest
import com.raltelio.eb.library.Libraries
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The contents API (files read and written as base64 under "contents/<path>"). Its base URL is the
 * "contents_api_url" setting; [api] is rebuilt when that changes.
 */
object GitHubApi {
    val baseUrl = KeyedPreference("contents_api_url", "http://127.0.0.1:8080/")

    /**
     * Example: the setting moves from A to B, so a service for B is built and cached; moving back
     * to A builds A's service again.
     */
    private var built: Pair<String, Service>? = null

    val api: Service
        get() {
            val url = baseUrl.getValue()
            // Retrofit rejects a base URL that does not end in "/"; the default ends in one.
            return built?.takeIf { it.first == url }?.second ?: Retrofit.Builder()
                    .baseUrl(url)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(Libraries.gson))
                    .build()
                    .create(Service::class.java)
                    .also { built = url to it }
        }

    interface Service {
        /**
         * encoded = true keeps slashes in path as they are, so "dir/a.json" requests
         * contents/dir/a.json.
         */
        @GET("contents/{path}")
        fun getContent(@Path(value = "path", encoded = true) path: String): Observable<Content>

        /**
         * The entries of a folder.
         */
        @GET("contents/{path}")
        fun getContents(@Path(value = "path", encoded = true) path: String): Observable<List<Content>>

        /**
         * Creates the file, or updates it when [PutContentsRequest.sha] is its current sha.
         */
        @PUT("contents/{path}")
        fun putContents(@Path(value = "path", encoded = true) path: String, @Body request: PutContentsRequest): Observable<Unit>
    }
}
