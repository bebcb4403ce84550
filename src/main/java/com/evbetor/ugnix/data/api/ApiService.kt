/*
 * Declares the app's server contract as one Retrofit interface. Retrofit builds a proxy whose
 * suspend methods each send one HTTP request, on a path resolved against the instance's base URL,
 * and return the converted body; a failed call or a non-2xx status is thrown instead. The
 * interface holds no state. Calls are linked only by data the caller carries between them, such as
 * a session id from an ad-session call passed later as a sessionId query or an {id} path segment.
 * Some responses arrive wrapped in ApiResponse and others as bare models, so each caller unwraps
 * as its method declares.
 */
package com.evbetor.ugnix.data.api

import com.evbetor.ugnix.ads.AdObservationSession
import com.evbetor.ugnix.ads.AdValueAck
import com.evbetor.ugnix.ads.AdValueBatch
import com.evbetor.ugnix.ads.GromoreSdkOptions
import com.evbetor.ugnix.ads.RewardCancellationRequest
import com.evbetor.ugnix.ads.RewardCompletionRequest
import com.evbetor.ugnix.ads.RewardPreparation
import com.evbetor.ugnix.ads.RewardSourcePermit
import com.evbetor.ugnix.ads.RewardSourcePermitRequest
import com.evbetor.ugnix.ads.RewardStageRequest
import com.evbetor.ugnix.ads.RewardVerification
import com.evbetor.ugnix.ads.RewardWatchState
import com.evbetor.ugnix.analytics.DataNexusConfig
import com.evbetor.ugnix.analytics.KwaiMonitorConfig
import com.evbetor.ugnix.analytics.OceanEngineConfig
import com.evbetor.ugnix.analytics.SolarEngineSettings
import com.evbetor.ugnix.cleancard.CleanCardOrder
import com.evbetor.ugnix.cleancard.CleanCardPayment
import com.evbetor.ugnix.cleancard.CleanCardRequest
import com.evbetor.ugnix.cleancard.CleanCardStatus
import com.evbetor.ugnix.data.model.ActivityNavigation
import com.evbetor.ugnix.data.model.AdConfig
import com.evbetor.ugnix.data.model.AdMutexConfig
import com.evbetor.ugnix.data.model.AdMutexDecision
import com.evbetor.ugnix.data.model.ApiResponse
import com.evbetor.ugnix.data.model.AppUpdateConfig
import com.evbetor.ugnix.data.model.BindSuperiorRequest
import com.evbetor.ugnix.data.model.BindSuperiorResponse
import com.evbetor.ugnix.data.model.CheckInStatus
import com.evbetor.ugnix.data.model.CheckinAdSession
import com.evbetor.ugnix.data.model.CheckinConfig
import com.evbetor.ugnix.data.model.CheckinVideoResponse
import com.evbetor.ugnix.data.model.CleanCardRecovery
import com.evbetor.ugnix.data.model.CoinRewardResponse
import com.evbetor.ugnix.data.model.CouponActivity
import com.evbetor.ugnix.data.model.CouponBanner
import com.evbetor.ugnix.data.model.CouponFeed
import com.evbetor.ugnix.data.model.DuomiLaunch
import com.evbetor.ugnix.data.model.Feedback
import com.evbetor.ugnix.data.model.FeedbackRequest
import com.evbetor.ugnix.data.model.FirstDailyRewardGuide
import com.evbetor.ugnix.data.model.HelpArticle
import com.evbetor.ugnix.data.model.IncomeRecordListResponse
import com.evbetor.ugnix.data.model.IncomeStats
import com.evbetor.ugnix.data.model.InviteBindingStatus
import com.evbetor.ugnix.data.model.InviteRecordListResponse
import com.evbetor.ugnix.data.model.InviteStats
import com.evbetor.ugnix.data.model.JutuikeLinkResult
import com.evbetor.ugnix.data.model.LegalDocument
import com.evbetor.ugnix.data.model.LoginResponse
import com.evbetor.ugnix.data.model.MeituanLinkResult
import com.evbetor.ugnix.data.model.Message
import com.evbetor.ugnix.data.model.MessageListResponse
import com.evbetor.ugnix.data.model.MessageStats
import com.evbetor.ugnix.data.model.MiniWithdrawLaunch
import com.evbetor.ugnix.data.model.MiniWithdrawLaunchRequest
import com.evbetor.ugnix.data.model.NewcomerOffer
import com.evbetor.ugnix.data.model.NewcomerRewardRequest
import com.evbetor.ugnix.data.model.NewcomerRewardResult
import com.evbetor.ugnix.data.model.PromotionStatsDetail
import com.evbetor.ugnix.data.model.PromotionStatusData
import com.evbetor.ugnix.data.model.PromotionWallet
import com.evbetor.ugnix.data.model.PromotionWithdrawRequest
import com.evbetor.ugnix.data.model.QuizAdSession
import com.evbetor.ugnix.data.model.QuizAnswerRequest
import com.evbetor.ugnix.data.model.QuizAnswerResponse
import com.evbetor.ugnix.data.model.QuizClaimRequest
import com.evbetor.ugnix.data.model.QuizClaimResponse
import com.evbetor.ugnix.data.model.QuizReward
import com.evbetor.ugnix.data.model.QuizRewardRequest
import com.evbetor.ugnix.data.model.QuizState
import com.evbetor.ugnix.data.model.RedPacketAdCancelled
import com.evbetor.ugnix.data.model.RedPacketAdConfirmRequest
import com.evbetor.ugnix.data.model.RedPacketAdSession
import com.evbetor.ugnix.data.model.RedPacketClaimRequest
import com.evbetor.ugnix.data.model.RedPacketClaimResponse
import com.evbetor.ugnix.data.model.RedPacketConfig
import com.evbetor.ugnix.data.model.RedPacketDailyRequest
import com.evbetor.ugnix.data.model.RedPacketSessionRequest
import com.evbetor.ugnix.data.model.StartupPopupConfig
import com.evbetor.ugnix.data.model.SystemConfig
import com.evbetor.ugnix.data.model.Transaction
import com.evbetor.ugnix.data.model.TransactionResponse
import com.evbetor.ugnix.data.model.UpdateProfileRequest
import com.evbetor.ugnix.data.model.UpdateProfileResponse
import com.evbetor.ugnix.data.model.UploadResponse
import com.evbetor.ugnix.data.model.UserProfileResponse
import com.evbetor.ugnix.data.model.UserPromotionBenefits
import com.evbetor.ugnix.data.model.Video
import com.evbetor.ugnix.data.model.VideoListResponse
import com.evbetor.ugnix.data.model.VisitorIdResponse
import com.evbetor.ugnix.data.model.WalletTransactionsResponse
import com.evbetor.ugnix.data.model.WalletWithdrawalRequest
import com.evbetor.ugnix.data.model.WechatAuthRequest
import com.evbetor.ugnix.data.model.WechatBinding
import com.evbetor.ugnix.data.model.WechatLoginConfig
import com.evbetor.ugnix.data.model.WechatReceiptAuthorization
import com.evbetor.ugnix.data.model.WechatTransferProgress
import com.evbetor.ugnix.data.model.WheelAdSession
import com.evbetor.ugnix.data.model.WheelOpportunity
import com.evbetor.ugnix.data.model.WheelSpinRequest
import com.evbetor.ugnix.data.model.WheelSpinResult
import com.evbetor.ugnix.data.model.WheelState
import com.evbetor.ugnix.data.model.WithdrawConfig
import com.evbetor.ugnix.data.model.WithdrawRecordPage
import com.evbetor.ugnix.data.model.WithdrawRequest
import com.evbetor.ugnix.data.model.WithdrawResponse
import com.evbetor.ugnix.data.model.WithdrawStats
import com.evbetor.ugnix.data.model.XianwanLaunch
import com.evbetor.ugnix.sim.SimPhoneReport
import com.evbetor.ugnix.sim.SimPhoneStatus
import com.evbetor.ugnix.ui.screens.splash.StartupPageConfig
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths have no leading slash, so Retrofit appends them to the base URL's path instead of
 * replacing it; a base URL ending in "/v1/" turns "api/video/list" into "/v1/api/video/list".
 * Kotlin default arguments are filled in at the call site, so Retrofit only sees the concrete
 * value each call passes.
 */
interface ApiService {
    @POST("api/auth/test-login")
    suspend fun testLogin(@Body request: Map<String, @JvmSuppressWildcards Any> = emptyMap()): LoginResponse

    /**
     * No wildcard suppression is needed here, because String is final and Kotlin emits no wildcard
     * for it.
     */
    @POST("api/auth/visitor-id")
    suspend fun visitorId(@Body request: Map<String, String>): VisitorIdResponse

    @GET("api/auth/wechat-config")
    suspend fun wechatConfig(): WechatLoginConfig

    /**
     * Parses into the same LoginResponse as testLogin, so both login paths share one result model.
     * bindWechat below reuses WechatAuthRequest but returns an ApiResponse envelope.
     */
    @POST("api/auth/wechat-login")
    suspend fun wechatLogin(@Body request: WechatAuthRequest): LoginResponse

    @POST("api/user/bind-wechat")
    suspend fun bindWechat(@Body request: WechatAuthRequest): ApiResponse<WechatBinding>

    /**
     * One of four calls on the SIM phone resource: grant consent (POST), report (PUT), read status
     * (GET) and revoke consent (DELETE). Each returns ApiResponse<SimPhoneStatus>, so the caller
     * holds the current status after any of them. The Authorization value is sent exactly as
     * passed; nothing here adds a scheme prefix.
     */
    @POST("api/user/sim-phones/consent")
    suspend fun grantSimPhoneConsent(
        @Header("Authorization") authorization: String,
        @Body body: Map<String, String>,
    ): ApiResponse<SimPhoneStatus>

    @PUT("api/user/sim-phones")
    suspend fun reportSimPhones(
        @Header("Authorization") authorization: String,
        @Body body: SimPhoneReport,
    ): ApiResponse<SimPhoneStatus>

    @GET("api/user/sim-phones")
    suspend fun simPhoneStatus(
        @Header("Authorization") authorization: String,
    ): ApiResponse<SimPhoneStatus>

    /**
     * Revocation sends no body; the consent path alone identifies what is removed.
     */
    @DELETE("api/user/sim-phones/consent")
    suspend fun revokeSimPhoneConsent(
        @Header("Authorization") authorization: String,
    ): ApiResponse<SimPhoneStatus>

    @GET("api/user/profile")
    suspend fun getUserProfile(): UserProfileResponse

    /**
     * The profile read returns a bare UserProfileResponse, while this update returns its result
     * inside ApiResponse.
     */
    @PUT("api/user/profile")
    suspend fun updateUserProfile(@Body request: UpdateProfileRequest): ApiResponse<UpdateProfileResponse>

    @POST("api/user/update-nickname")
    suspend fun updateNickname(@Body request: Map<String, String>): ApiResponse<Unit>

    /**
     * Posts to api/user/checkin, which is separate from the api/checkin endpoints further down.
     * The envelope data stays an untyped map, so callers must cast each value themselves.
     */
    @POST("api/user/checkin")
    suspend fun performCheckIn(): ApiResponse<Map<String, Any>>

    @GET("api/user/checkin-status")
    suspend fun getCheckInStatus(): CheckInStatus

    @GET("api/user/promotion/benefits")
    suspend fun getPromotionBenefits(): UserPromotionBenefits

    @GET("api/user/promotion-status")
    suspend fun getPromotionStatus(): PromotionStatusData

    /**
     * With the defaults, getTransactions() requests "?page=1&limit=50". The body is parsed as a
     * bare JSON array, not an envelope.
     */
    @GET("api/user/transactions")
    suspend fun getTransactions(
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 50
    ): List<Transaction>

    /**
     * Sent as a POST with no body, like getPendingNewcomer below.
     */
    @POST("api/newcomer/popup")
    suspend fun getNewcomerPopup(): NewcomerOffer

    @POST("api/newcomer/pending")
    suspend fun getPendingNewcomer(): NewcomerOffer

    /**
     * X-Ad-Preparation has a non-null type and a default of "1", so this header goes out on every
     * call. The result is the same RedPacketAdSession type that the red-packet session endpoints
     * return.
     */
    @POST("api/newcomer/ad-session")
    suspend fun createNewcomerAdSession(
        @Body request: NewcomerRewardRequest,
        @Header("X-Ad-Preparation") preparation: String = "1",
    ): RedPacketAdSession

    /**
     * The result is looked up by rewardId and sessionId, both sent as URL-encoded query
     * parameters. The quiz reward-result call uses the same pair.
     */
    @GET("api/newcomer/reward-result")
    suspend fun getNewcomerRewardResult(
        @Query("rewardId") rewardId: String,
        @Query("sessionId") sessionId: String,
    ): NewcomerRewardResult

    @GET("api/quiz/config")
    suspend fun getQuizConfig(): QuizState

    @POST("api/quiz/answer")
    suspend fun answerQuiz(@Body request: QuizAnswerRequest): QuizAnswerResponse

    @GET("api/quiz/reward-result")
    suspend fun getQuizRewardResult(
        @Query("rewardId") rewardId: String,
        @Query("sessionId") sessionId: String,
    ): QuizClaimResponse

    @POST("api/quiz/claim")
    suspend fun claimQuiz(@Body request: QuizClaimRequest): QuizClaimResponse

    /**
     * Cancelling returns the full QuizState, so the caller can replace its quiz state from this
     * response without a separate config fetch.
     */
    @POST("api/quiz/cancel")
    suspend fun cancelQuizReward(@Body request: QuizRewardRequest): QuizState

    /**
     * Takes no body. It returns the same RewardPreparation as prepareRedPacketAd, while the
     * generic prepareAdSession wraps that type in ApiResponse.
     */
    @POST("api/quiz/ad-prepare")
    suspend fun prepareQuizAd(): RewardPreparation

    /**
     * Sends X-Ad-Preparation "1" unless the caller overrides it, and returns a quiz-specific
     * session type.
     */
    @POST("api/quiz/ad-session")
    suspend fun createQuizAdSession(
        @Body request: QuizRewardRequest,
        @Header("X-Ad-Preparation") preparation: String = "1",
    ): QuizAdSession

    /**
     * The flying and daily quiz rewards, and getRedPacketDailyReward, all parse into QuizReward.
     */
    @POST("api/quiz/flying")
    suspend fun getQuizFlyingReward(): QuizReward

    @POST("api/quiz/daily")
    suspend fun getQuizDailyReward(): QuizReward

    @GET("api/system/startup")
    suspend fun getStartupPage(): StartupPageConfig

    @GET("api/system/startup-popup")
    suspend fun getStartupPopup(): StartupPopupConfig

    @GET("api/system/config")
    suspend fun getSystemConfig(): SystemConfig

    /**
     * The Duomi and Xianwan bootstrap calls both need the Authorization value passed explicitly.
     */
    @GET("api/duomi/bootstrap")
    suspend fun getDuomiLaunch(
        @Header("Authorization") authorization: String,
    ): DuomiLaunch

    @GET("api/xianwan/bootstrap")
    suspend fun getXianwanLaunch(
        @Header("Authorization") authorization: String,
    ): XianwanLaunch

    @GET("api/activity-navigation")
    suspend fun getActivityNavigation(): ActivityNavigation

    @GET("api/video/list")
    suspend fun getVideoList(
        @Query("category") category: String? = null,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 20
    ): VideoListResponse

    @GET("api/video/{id}")
    suspend fun getVideoDetail(@Path("id") id: String): Video

    /**
     * The view payload is a loose map; the wildcard suppression works as in testLogin.
     */
    @POST("api/video/{id}/view")
    suspend fun recordView(@Path("id") id: String, @Body request: Map<String, @JvmSuppressWildcards Any>): ApiResponse<Unit>

    @POST("api/video/{id}/like")
    suspend fun likeVideo(@Path("id") id: String): ApiResponse<Unit>

    @GET("api/coupons")
    suspend fun getCoupons(): CouponFeed

    /**
     * The same activity id feeds the detail call and both partner link calls below, each as an
     * encoded path segment.
     */
    @GET("api/coupons/activities/{id}")
    suspend fun getCouponActivity(@Path("id") id: String): CouponActivity

    @GET("api/coupons/activities/{id}/jutuike-link")
    suspend fun getJutuikeCouponLink(@Path("id") id: String): JutuikeLinkResult

    @GET("api/coupons/activities/{id}/meituan-link")
    suspend fun getMeituanCouponLink(@Path("id") id: String): MeituanLinkResult

    @GET("api/coupons/banners/{id}")
    suspend fun getCouponBanner(@Path("id") id: String): CouponBanner

    @GET("api/withdraw/stats")
    suspend fun getWithdrawStats(): WithdrawStats

    /**
     * This call and getSystemWithdrawConfig parse the same WithdrawConfig type from two different
     * paths.
     */
    @GET("api/withdraw/config")
    suspend fun getWithdrawConfig(): WithdrawConfig

    /**
     * Posts to the same path as submitWithdraw. This variant sends WithdrawRequest and parses the
     * data as WithdrawResponse; submitWithdraw sends WalletWithdrawalRequest and leaves the data
     * as an untyped map.
     */
    @POST("api/withdraw/apply")
    suspend fun applyWithdraw(@Body request: WithdrawRequest): ApiResponse<WithdrawResponse>

    @GET("api/system/withdraw-config")
    suspend fun getSystemWithdrawConfig(): WithdrawConfig

    /**
     * Returns the same WithdrawResponse envelope as applyWithdraw, so both withdrawal flows can
     * share result handling.
     */
    @POST("api/promotion-wallet/withdraw")
    suspend fun promotionWalletWithdraw(@Body request: PromotionWithdrawRequest): ApiResponse<WithdrawResponse>

    /**
     * Unlike the daily, newcomer and quiz session calls, this one declares no X-Ad-Preparation
     * header, so none is sent.
     */
    @POST("api/red-packet/ad-session")
    suspend fun createRedPacketAdSession(@Body request: RedPacketSessionRequest): RedPacketAdSession

    @POST("api/red-packet/ad-prepare")
    suspend fun prepareRedPacketAd(): RewardPreparation

    /**
     * Claiming and cancelling the ad share the RedPacketClaimRequest body.
     */
    @POST("api/red-packet/claim")
    suspend fun claimRedPacket(@Body request: RedPacketClaimRequest): RedPacketClaimResponse

    @POST("api/red-packet/cancel-ad")
    suspend fun cancelRedPacketAd(@Body request: RedPacketClaimRequest): RedPacketAdCancelled

    /**
     * This call and the daily variant below use the same query names and response type and differ
     * only in path.
     */
    @GET("api/red-packet/reward-result")
    suspend fun getRedPacketRewardResult(
        @Query("packetId") packetId: String,
        @Query("sessionId") sessionId: String,
    ): RedPacketClaimResponse

    @GET("api/red-packet/daily/reward-result")
    suspend fun getRedPacketDailyRewardResult(
        @Query("packetId") packetId: String,
        @Query("sessionId") sessionId: String,
    ): RedPacketClaimResponse

    /**
     * The feed and config endpoints both parse into RedPacketConfig.
     */
    @GET("api/red-packet/feed")
    suspend fun getRedPacketFeed(): RedPacketConfig

    @GET("api/red-packet/config")
    suspend fun getRedPacketConfig(): RedPacketConfig

    /**
     * When the caller passes no request, a new RedPacketDailyRequest() is built on each call.
     */
    @POST("api/red-packet/daily")
    suspend fun getRedPacketDailyReward(@Body request: RedPacketDailyRequest = RedPacketDailyRequest()): QuizReward

    @POST("api/red-packet/daily/ad-session")
    suspend fun createRedPacketDailyAdSession(
        @Body request: RedPacketSessionRequest,
        @Header("X-Ad-Preparation") preparation: String = "1",
    ): RedPacketAdSession

    @POST("api/red-packet/daily/claim")
    suspend fun claimRedPacketDaily(@Body request: RedPacketClaimRequest): RedPacketClaimResponse

    /**
     * Confirming takes a RedPacketAdConfirmRequest rather than the claim body, yet returns the
     * same RedPacketClaimResponse as claimRedPacketDaily.
     */
    @POST("api/red-packet/daily/confirm")
    suspend fun confirmRedPacketDaily(@Body request: RedPacketAdConfirmRequest): RedPacketClaimResponse

    /**
     * This endpoint pages with "pageSize" instead of "limit"; the defaults send
     * "?page=1&pageSize=20".
     */
    @GET("api/wallet/transactions")
    suspend fun getWalletTransactions(
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 20
    ): ApiResponse<WalletTransactionsResponse>

    /**
     * Shares its path with applyWithdraw; see that method for how the two differ.
     */
    @POST("api/withdraw/apply")
    suspend fun submitWithdraw(@Body request: WalletWithdrawalRequest): ApiResponse<Map<String, Any>>

    @GET("api/invite/stats")
    suspend fun getInviteStats(): InviteStats

    /**
     * The invite records, income stats and income calls all page with page and limit, defaulting
     * to 1 and 20.
     */
    @GET("api/invite/records")
    suspend fun getInviteRecords(
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 20
    ): InviteRecordListResponse

    @POST("api/invite/bind-superior")
    suspend fun bindSuperior(@Body request: BindSuperiorRequest): BindSuperiorResponse

    @GET("api/invite/binding-status")
    suspend fun getInviteBindingStatus(): InviteBindingStatus

    @GET("api/invite/income-stats")
    suspend fun getIncomeStats(
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 20
    ): IncomeStats

    @GET("api/invite/income")
    suspend fun getIncomeRecords(
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 20
    ): IncomeRecordListResponse

    @GET("api/invite/promotion-stats")
    suspend fun getPromotionStatsDetail(): PromotionStatsDetail

    @GET("api/promotion-wallet/info")
    suspend fun getPromotionWallet(): PromotionWallet

    /**
     * Reads api/user/transaction-summary into TransactionResponse, which is a different endpoint
     * and shape from getTransactions' list.
     */
    @GET("api/user/transaction-summary")
    suspend fun getUserTransactions(): TransactionResponse

    @GET("api/help-center/articles")
    suspend fun getHelpArticles(): List<HelpArticle>

    @GET("api/help-center/articles/{id}")
    suspend fun getHelpArticle(@Path("id") id: String): HelpArticle

    @GET("api/legal-documents/{type}")
    suspend fun getLegalDocument(@Path("type") type: String): LegalDocument

    @GET("api/app/update-config")
    suspend fun getAppUpdateConfig(): ApiResponse<AppUpdateConfig>

    @GET("api/wheel/state")
    suspend fun getWheelState(): WheelState

    /**
     * Opens a wheel ad session with no body. The reward-result lookup below is keyed by sessionId
     * alone and returns a WheelOpportunity.
     */
    @POST("api/wheel/ad-session")
    suspend fun createWheelAdSession(): WheelAdSession

    @POST("api/wheel/spin")
    suspend fun spinWheel(@Body request: WheelSpinRequest): WheelSpinResult

    @GET("api/wheel/reward-result")
    suspend fun getWheelRewardResult(@Query("sessionId") sessionId: String): WheelOpportunity

    @GET("api/ad/session/{id}")
    suspend fun getAdSession(
        @Path("id") id: String,
        @Header("X-Ad-For-Load") forLoad: String? = null,
    ): ApiResponse<RewardVerification>

    /**
     * Prepares a reward session not yet bound to an opportunity; entry names the page that will
     * show it ("quiz" or "red-packet").
     */
    @POST("api/ad/session/prepare")
    suspend fun prepareAdSession(@Query("entry") entry: String): ApiResponse<RewardPreparation>

    @GET("api/ad/mutex-config")
    suspend fun getAdMutexConfig(): ApiResponse<AdMutexConfig>

    /**
     * The mutex check posts a loose map and returns an AdMutexDecision in the envelope.
     */
    @POST("api/ad/mutex/check")
    suspend fun checkAdMutex(@Body request: Map<String, @JvmSuppressWildcards Any>): ApiResponse<AdMutexDecision>

    @POST("api/ad/event")
    suspend fun reportAdEvent(@Body event: Map<String, String>): ApiResponse<Unit>

    @GET("api/ad/reward-watch-state")
    suspend fun getRewardWatchState(): ApiResponse<RewardWatchState>

    /**
     * Body values may be null. The Authorization value is passed explicitly, and the session comes
     * back as a bare model, not an envelope.
     */
    @POST("api/ad/observations/anonymous-session")
    suspend fun createAdObservationSession(
        @Body body: Map<String, @JvmSuppressWildcards Any?>,
        @Header("Authorization") authorization: String,
    ): AdObservationSession

    /**
     * The observation token is nullable with no default, so every caller must pass it explicitly;
     * passing null drops the X-Observation-Token header.
     */
    @POST("api/ad/observations/batch")
    suspend fun sendAdObservations(
        @Body body: AdValueBatch,
        @Header("Authorization") authorization: String,
        @Header("X-Observation-Token") anonymous: String?,
    ): AdValueAck

    /**
     * A null adType sends no adType parameter. The response is a bare JSON array.
     */
    @GET("api/ad/config")
    suspend fun getAdConfig(@Query("adType") adType: String? = null): List<AdConfig>

    /**
     * X-Ad-Risk-Report-ID is sent only when riskReportId is non-null.
     */
    @POST("api/ad/session/{id}/activate")
    suspend fun activateAdSession(
        @Path("id") id: String,
        @Header("X-Ad-Risk-Report-ID") riskReportId: String? = null,
    ): ApiResponse<RewardVerification>

    @POST("api/ad/session/{id}/display-permit")
    suspend fun rewardSourcePermit(
        @Path("id") id: String,
        @Body body: RewardSourcePermitRequest,
    ): ApiResponse<RewardSourcePermit>

    /**
     * This call, complete and cancel all post to sub-paths of one session id, take the
     * Authorization value explicitly and return ApiResponse<RewardVerification>. getAdSession and
     * activateAdSession return that same type, so every session-level call hands back the same
     * verification model.
     */
    @POST("api/ad/session/{id}/reward-stage")
    suspend fun reportRewardStage(
        @Path("id") id: String,
        @Body body: RewardStageRequest,
        @Header("Authorization") authorization: String,
    ): ApiResponse<RewardVerification>

    @POST("api/ad/session/{id}/complete")
    suspend fun confirmAdCompletion(
        @Path("id") id: String,
        @Body request: RewardCompletionRequest,
        @Header("Authorization") authorization: String,
    ): ApiResponse<RewardVerification>

    @POST("api/ad/session/{id}/cancel")
    suspend fun cancelAdSession(
        @Path("id") id: String,
        @Body request: RewardCancellationRequest,
        @Header("Authorization") authorization: String,
    ): ApiResponse<RewardVerification>

    @GET("api/ad/sdk-options")
    suspend fun getGromoreSdkOptions(): ApiResponse<GromoreSdkOptions>

    @GET("api/oceanengine/config")
    suspend fun getOceanEngineConfig(): OceanEngineConfig

    @GET("api/checkin/config")
    suspend fun getAdCheckinConfig(): CheckinConfig

    /**
     * With the defaults the body is {"target" to "today"} and X-Ad-Preparation is "1". The target
     * string is the same one getCheckinVideoResult takes as a query.
     */
    @POST("api/checkin/ad-session")
    suspend fun createAdCheckinSession(
        @Body request: Map<String, String> = mapOf("target" to "today"),
        @Header("X-Ad-Preparation") preparation: String = "1",
    ): CheckinAdSession

    @GET("api/checkin/video-result")
    suspend fun getCheckinVideoResult(
        @Query("target") target: String,
        @Query("sessionId") sessionId: String,
    ): CheckinVideoResponse

    /**
     * The completion payload is a loose string map, so field names are not checked at compile
     * time.
     */
    @POST("api/checkin/video-complete")
    suspend fun completeAdCheckinVideo(@Body request: Map<String, String>): CheckinVideoResponse

    /**
     * Claiming takes no body and returns a CoinRewardResponse.
     */
    @POST("api/checkin/claim")
    suspend fun claimAdCheckin(): CoinRewardResponse

    @POST("api/checkin/first-reward-guide")
    suspend fun getFirstDailyRewardGuide(): FirstDailyRewardGuide

    /**
     * Of the analytics config calls here, only DataNexus needs an explicit Authorization value.
     */
    @GET("api/datanexus/config")
    suspend fun getDataNexusConfig(
        @Header("Authorization") authorization: String,
    ): DataNexusConfig

    @GET("api/kwai-monitor/config")
    suspend fun getKwaiMonitorConfig(): KwaiMonitorConfig

    @GET("api/solarengine/config")
    suspend fun getSolarEngineConfig(): SolarEngineSettings

    @POST("api/mini-withdraw/launch")
    suspend fun launchMiniWithdraw(@Body request: MiniWithdrawLaunchRequest): ApiResponse<MiniWithdrawLaunch>

    @POST("api/withdraw/wechat-authorization")
    suspend fun beginWechatReceiptAuthorization(@Body body: Map<String, String>): ApiResponse<WechatReceiptAuthorization>

    /**
     * The authorization number from beginWechatReceiptAuthorization goes into the path, and the
     * status is queried with a POST rather than a GET.
     */
    @POST("api/withdraw/wechat-authorization/{no}/query")
    suspend fun queryWechatReceiptAuthorization(@Path("no") no: String): ApiResponse<WechatReceiptAuthorization>

    /**
     * The withdrawal id is sent as an encoded path segment.
     */
    @POST("api/withdraw/{id}/wechat-confirmation")
    suspend fun wechatTransferConfirmation(@Path("id") id: String): ApiResponse<WechatTransferProgress>

    /**
     * A null type is left out of the query; the defaults send "?page=1&limit=20".
     */
    @GET("api/message/list")
    suspend fun getMessageList(
        @Query("type") type: String? = null,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 20
    ): MessageListResponse

    @GET("api/message/{id}")
    suspend fun getMessageDetail(@Path("id") messageId: String): Message

    @POST("api/message/{id}/read")
    suspend fun markMessageAsRead(@Path("id") messageId: String): ApiResponse<Unit>

    /**
     * A null type sends no type parameter at all.
     */
    @POST("api/message/read-all")
    suspend fun markAllMessagesAsRead(@Query("type") type: String? = null): ApiResponse<Unit>

    @GET("api/message/stats")
    suspend fun getMessageStats(): MessageStats

    /**
     * Returns the same MessageListResponse as getMessageList, but takes the Authorization value
     * explicitly and no paging parameters.
     */
    @GET("api/message/notifications")
    suspend fun getNotificationMessages(
        @Header("Authorization") authorization: String,
    ): MessageListResponse

    @POST("api/feedback")
    suspend fun submitFeedback(@Body request: FeedbackRequest): ApiResponse<Feedback>

    @Multipart
    @POST("api/withdraw/alipay-qr/upload")
    suspend fun uploadAlipayQr(@Part file: MultipartBody.Part): ApiResponse<UploadResponse>

    @GET("api/user/withdraw-records")
    suspend fun getWithdrawRecords(
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 20
    ): WithdrawRecordPage

    // --- 清卡相关 API ---
    @GET("api/clean-card/status")
    suspend fun cleanCardStatus(@Header("Authorization") token: String): CleanCardStatus

    /**
     * Each clean-card call takes the Authorization value as its token argument. Pay, query, close
     * and recover all address an order by its id in the path. Create, query and close return a
     * CleanCardOrder, while pay and recover return their own result types.
     */
    @POST("api/clean-card/orders")
    suspend fun createCleanCard(
        @Header("Authorization") token: String,
        @Body request: CleanCardRequest
    ): CleanCardOrder

    @POST("api/clean-card/orders/{id}/pay")
    suspend fun payCleanCard(
        @Header("Authorization") token: String,
        @Path("id") id: String
    ): CleanCardPayment

    @POST("api/clean-card/orders/{id}/query")
    suspend fun queryCleanCard(
        @Header("Authorization") token: String,
        @Path("id") id: String
    ): CleanCardOrder

    @POST("api/clean-card/orders/{id}/close")
    suspend fun closeCleanCard(
        @Header("Authorization") token: String,
        @Path("id") id: String
    ): CleanCardOrder

    @POST("api/clean-card/orders/{id}/recover")
    suspend fun recoverPendingOrder(
        @Header("Authorization") token: String,
        @Path("id") id: String
    ): CleanCardRecovery

    /**
     * Lists the clean-card orders as a bare JSON array, using the same token header as the other
     * clean-card calls.
     */
    @GET("api/clean-card/orders")
    suspend fun cleanCardOrders(@Header("Authorization") token: String): List<CleanCardOrder>
}
