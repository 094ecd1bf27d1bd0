/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, and Retrofit builds the
 * implementation at runtime. Each method's annotations give the verb and path, and each parameter
 * becomes a form field, query parameter, path segment or JSON body. Every method returns an rx
 * Observable of HttpResult wrapping the typed payload, or Object where no payload type is
 * declared. The methods keep no shared state: the base URL, converters and call adapter come from
 * the Retrofit instance that creates the implementation. Paged lists take current and size and
 * come back as a Page of the item type.
 */
package app.data.api;

import com.britenix.ekou.common.response.ActivityBean;
import com.britenix.ekou.common.response.AliyunOssToken;
import com.britenix.ekou.common.response.AwardItemList;
import com.britenix.ekou.common.response.DurationRank;
import com.britenix.ekou.common.response.DurationRecord;
import com.britenix.ekou.common.response.DurationSummary;
import com.britenix.ekou.common.response.Finding2RequestBody;
import com.britenix.ekou.common.response.FindingCountDown;
import com.britenix.ekou.common.response.FindingUserResultBean;
import com.britenix.ekou.common.response.FirmwareResultBean;
import com.britenix.ekou.common.response.HeartRank;
import com.britenix.ekou.common.response.HeartRecord;
import com.britenix.ekou.common.response.HeartSummary;
import com.britenix.ekou.common.response.HttpResult;
import com.britenix.ekou.common.response.InterstitialBean;
import com.britenix.ekou.common.response.LovePropsRequest;
import com.britenix.ekou.common.response.MomentCommentRequestBody;
import com.britenix.ekou.common.response.MySayHiBean;
import com.britenix.ekou.common.response.MyVisitorBean;
import com.britenix.ekou.common.response.Page;
import com.britenix.ekou.common.response.PlayUrlBean;
import com.britenix.ekou.common.response.ProfileRequest;
import com.britenix.ekou.common.response.RelationUserBean;
import com.britenix.ekou.common.response.SafeRandomResponseBean;
import com.britenix.ekou.common.response.SearchUserBean;
import com.britenix.ekou.common.response.TrainingCountBean;
import com.britenix.ekou.common.response.UserBlockActionResult;
import com.britenix.ekou.common.response.UserInteractBean;
import com.britenix.ekou.common.response.UserMomentBean;
import com.britenix.ekou.common.response.UserMomentCommentBean;
import com.britenix.ekou.common.response.UserMomentRequestBody;
import com.britenix.ekou.common.response.UserNoticeBean;
import com.britenix.ekou.common.response.UserProfileBean;
import com.britenix.ekou.common.response.UserTokenBean;
import com.britenix.ekou.common.response.WaveRankDataBean;
import com.britenix.ekou.constants.HaveToyOption;
import com.britenix.ekou.constants.LoveType;
import com.britenix.ekou.constants.MomentAccusationType;
import com.britenix.ekou.constants.UserAccusationReason;
import com.britenix.ekou.constants.UserGender;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * A path that starts with a slash resolves from the host root of the base URL, so it drops any
 * path segment the base URL carries. A path without the slash is appended to the base URL's path.
 * The two styles only differ when the base URL has a path.
 */
public interface ApiService {
    
    /**
     * FormUrlEncoded sends the three fields as an application/x-www-form-urlencoded body. Retrofit
     * leaves out any field whose value is null, so a null grantType sends no grant_type at all.
     */
    @FormUrlEncoded
    @POST("auth/oauth/token")
    Observable<HttpResult<UserTokenBean>> requestOAuthToken(
        @Field("username") String username,
        @Field("password") String password,
        @Field("grant_type") String grantType
    );
    
    /**
     * The wire names differ from the parameter names: mobile goes out as username and smsCode as
     * code. Renaming a parameter changes nothing on the wire, but editing an annotation does.
     * areaCode is a primitive int, so it is always sent.
     */
    @FormUrlEncoded
    @POST("system/user/register/mobile")
    Observable<HttpResult<Object>> registerByMobile(
        @Field("areaCode") int areaCode,
        @Field("username") String mobile,
        @Field("password") String password,
        @Field("code") String smsCode
    );
    
    /**
     * Only email and password are sent here. Unlike the mobile route, this request carries no
     * verification code field.
     */
    @FormUrlEncoded
    @POST("system/user/register/email")
    Observable<HttpResult<Object>> registerByEmail(
        @Field("email") String email,
        @Field("password") String password
    );
    
    /**
     * Sent as a GET with query parameters rather than a form body. type is passed through
     * unchanged as a number.
     */
    @GET("system/user/sms/code")
    Observable<HttpResult<Object>> getSmsCode(
        @Query("areaCode") int areaCode,
        @Query("mobile") String mobile,
        @Query("type") int type
    );
    
    /**
     * A form POST with a single cid field.
     */
    @FormUrlEncoded
    @POST("system/push/alias")
    Observable<HttpResult<Object>> bindPushAlias(@Field("cid") String cid);
    
    /**
     * The old and new numbers each carry their own area code and code, six fields in all. The
     * parameters oldCode and newCode are written as oldMobileSmsCode and newMobileSmsCode.
     */
    @FormUrlEncoded
    @POST("system/user/mobile/change")
    Observable<HttpResult<Object>> changeMobile(
        @Field("oldAreaCode") int oldAreaCode,
        @Field("oldMobile") String oldMobile,
        @Field("oldMobileSmsCode") String oldCode,
        @Field("newAreaCode") int newAreaCode,
        @Field("newMobile") String newMobile,
        @Field("newMobileSmsCode") String newCode
    );
    
    /**
     * The code field is named smsCode here, while registration and password reset send it as code.
     * Keep each annotation as it is when copying between these methods.
     */
    @FormUrlEncoded
    @POST("system/user/unregister/mobile")
    Observable<HttpResult<Object>> unregisterByMobile(
        @Field("areaCode") int areaCode,
        @Field("mobile") String mobile,
        @Field("smsCode") String smsCode
    );
    
    /**
     * Takes the same two fields as email registration, but posts them to the unregister path.
     */
    @FormUrlEncoded
    @POST("system/user/unregister/email")
    Observable<HttpResult<Object>> unregisterByEmail(
        @Field("email") String email,
        @Field("password") String password
    );
    
    /**
     * Carries the same four fields as registerByMobile, with the same username and code renames.
     */
    @FormUrlEncoded
    @POST("system/user/password/reset/mobile")
    Observable<HttpResult<Object>> resetPasswordByMobile(
        @Field("areaCode") int areaCode,
        @Field("mobile") String mobile,
        @Field("password") String password,
        @Field("code") String smsCode
    );
    
    @FormUrlEncoded
    @POST("system/user/password/reset/email")
    Observable<HttpResult<Object>> resetPasswordByEmail(
        @Field("email") String email,
        @Field("password") String password
    );
    
    /**
     * The Headers annotation fixes the content type to JSON. The ProfileRequest body is serialized
     * by whichever converter the Retrofit instance was built with.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("system/user/profile2")
    Observable<HttpResult<Object>> updateProfile2(
        @Body ProfileRequest request
    );
    
    /**
     * Both ids are optional on the wire, because a null query value is left out of the URL.
     */
    @GET("system/user/profile2")
    Observable<HttpResult<UserProfileBean>> getUserProfile(
        @Query("userId") String userId,
        @Query("loveId") String loveId
    );
    
    @FormUrlEncoded
    @POST("system/user/nickname")
    Observable<HttpResult<Object>> updateNickname(@Field("nickname") String nickname);
    
    /**
     * The index parameter is sent as the field slot. The same number addresses the image in
     * deleteGalleryImage.
     */
    @FormUrlEncoded
    @POST("system/user/gallery")
    Observable<HttpResult<Object>> uploadGalleryImage(
        @Field("slot") int index,
        @Field("imageUrl") String url
    );
    
    /**
     * The slot number is placed in the path, so index 2 becomes system/user/gallery/2.
     */
    @DELETE("system/user/gallery/{slot}")
    Observable<HttpResult<Object>> deleteGalleryImage(@Path("slot") int index);
    
    /**
     * path and duration are sent together in one form body.
     */
    @FormUrlEncoded
    @POST("system/user/voice_intro")
    Observable<HttpResult<Object>> updateVoiceIntro(
        @Field("path") String path,
        @Field("duration") int duration
    );
    
    @FormUrlEncoded
    @POST("system/user/address")
    Observable<HttpResult<Object>> updateAddress(@Field("address") String address);
    
    @FormUrlEncoded
    @POST("system/user/birthday")
    Observable<HttpResult<Object>> updateBirthday(@Field("birthday") String birthday);
    
    /**
     * Height and weight are int, so a value is always sent and can never be left out.
     */
    @FormUrlEncoded
    @POST("system/user/weight")
    Observable<HttpResult<Object>> updateWeight(@Field("weight") int weight);
    
    @FormUrlEncoded
    @POST("system/user/signature")
    Observable<HttpResult<Object>> updateSignature(@Field("signature") String signature);
    
    @FormUrlEncoded
    @POST("system/user/height")
    Observable<HttpResult<Object>> updateHeight(@Field("height") int height);
    
    /**
     * A POST with no body parameters. Path values are URL-encoded before they are substituted.
     */
    @POST("system/like/moment/{momentId}")
    Observable<HttpResult<Object>> likeMoment(@Path("momentId") String momentId);
    
    /**
     * Liking and unliking a comment use the same path and differ only by POST versus DELETE.
     */
    @POST("system/like/moment/{momentId}/comment/{commentId}")
    Observable<HttpResult<Object>> likeMomentComment(
        @Path("momentId") String momentId,
        @Path("commentId") String commentId
    );
    
    @DELETE("system/like/moment/{momentId}/comment/{commentId}")
    Observable<HttpResult<Object>> unlikeMomentComment(
        @Path("momentId") String momentId,
        @Path("commentId") String commentId
    );
    
    /**
     * This undoes likeMoment by sending DELETE to the same path.
     */
    @DELETE("system/like/moment/{momentId}")
    Observable<HttpResult<Object>> unlikeMoment(@Path("momentId") String momentId);
    
    /**
     * Paging uses long current and size, which are written into the query as decimal text.
     */
    @GET("system/user/notice")
    Observable<HttpResult<Page<UserNoticeBean>>> getNotices(
        @Query("current") long current,
        @Query("size") long size
    );
    
    /**
     * followUser and unfollowUser share one path and are told apart only by the HTTP verb.
     */
    @POST("system/user/follow/{userId}")
    Observable<HttpResult<Object>> followUser(@Path("userId") String userId);
    
    @DELETE("system/user/follow/{userId}")
    Observable<HttpResult<Object>> unfollowUser(@Path("userId") String userId);
    
    /**
     * Begins with a slash, so it resolves from the host root.
     */
    @GET("/system/user/following")
    Observable<HttpResult<Page<RelationUserBean>>> getFollowing(
        @Query("current") long current,
        @Query("size") long size
    );
    
    /**
     * Blocks by user id. blockByLoveId targets a different path that is keyed by love id.
     */
    @POST("system/user/blacklist/{userId}")
    Observable<HttpResult<Object>> blockUser(@Path("userId") String userId);
    
    @DELETE("system/user/blacklist/{userId}")
    Observable<HttpResult<Object>> unblockUser(@Path("userId") String userId);
    
    /**
     * A GET with no parameters that returns a SafeRandomResponseBean.
     */
    @GET("system/safe/random")
    Observable<HttpResult<SafeRandomResponseBean>> getSafeRandom();
    
    /**
     * All four fields are strings, and any null one is omitted. The HttpResult payload is a
     * Boolean.
     */
    @FormUrlEncoded
    @POST("system/safe/decrypt")
    Observable<HttpResult<Boolean>> decryptSafeData(
        @Field("deviceSn") String deviceSn,
        @Field("encrypt") String encrypt,
        @Field("random") String random,
        @Field("randomKey") String randomKey
    );
    
    /**
     * Ten form fields. The int and long values are always sent, while null strings are dropped
     * from the body.
     */
    @FormUrlEncoded
    @POST("system/play/remote/game")
    Observable<HttpResult<Object>> startRemoteGame(
        @Field("playerLoveId") String playerLoveId,
        @Field("controllerLoveId") String controllerLoveId,
        @Field("channelId") String channelId,
        @Field("touchTime") int touchTime,
        @Field("heartIndex") int heartIndex,
        @Field("startTime") long startTime,
        @Field("emoji") int emoji,
        @Field("score") int score,
        @Field("duration") int duration,
        @Field("model") String model
    );
    
    /**
     * model, deviceSn, software and hardware are sent as one form body.
     */
    @FormUrlEncoded
    @POST("system/user/device")
    Observable<HttpResult<Object>> registerDevice(
        @Field("model") String model,
        @Field("deviceSn") String deviceSn,
        @Field("software") String software,
        @Field("hardware") String hardware
    );
    
    /**
     * All four inputs are query parameters. type is an int, so it is always present.
     */
    @GET("system/firmware")
    Observable<HttpResult<FirmwareResultBean>> getFirmware(
        @Query("type") int type,
        @Query("model") String model,
        @Query("deviceSn") String deviceSn,
        @Query("currentVersion") String currentVersion
    );
    
    /**
     * The payload is a plain String, not a bean.
     */
    @GET("system/im/usersig")
    Observable<HttpResult<String>> getImUserSig();
    
    /**
     * The receiver's id fills the userId path segment.
     */
    @POST("/system/sayhi/to/{userId}")
    Observable<HttpResult<Object>> sendSayHi(@Path("userId") String receiverUserId);
    
    /**
     * Takes int paging, while some other lists use long. Both are sent as the same decimal text.
     */
    @GET("/system/sayhi")
    Observable<HttpResult<Page<MySayHiBean>>> getSayHiList(
        @Query("current") int current,
        @Query("size") int size
    );
    
    @GET("/system/user/fans")
    Observable<HttpResult<Page<RelationUserBean>>> getFans(
        @Query("current") long current,
        @Query("size") long size
    );
    
    @GET("/system/user/friends")
    Observable<HttpResult<Page<RelationUserBean>>> getFriends(
        @Query("current") long current,
        @Query("size") long size
    );
    
    @GET("/system/moment/following")
    Observable<HttpResult<Page<UserMomentBean>>> getFollowingMoments(
        @Query("current") long current,
        @Query("size") long size
    );
    
    /**
     * Posts the moment as a JSON body through the configured converter.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("system/moment")
    Observable<HttpResult<Object>> publishMoment(
        @Body UserMomentRequestBody momentBody
    );
    
    /**
     * Unlike most posts, this returns the created comment as a typed UserMomentCommentBean.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("system/moment/{momentId}/comment")
    Observable<HttpResult<UserMomentCommentBean>> postMomentComment(
        @Path("momentId") String momentId,
        @Body MomentCommentRequestBody params
    );
    
    /**
     * type is an int query value, alongside the paging parameters.
     */
    @GET("system/activity")
    Observable<HttpResult<Page<ActivityBean>>> getActivities(
        @Query("current") int current,
        @Query("size") int size,
        @Query("type") int type
    );

    /**
     * Returns a plain List, not a Page.
     */
    @GET("system/interstitial")
    Observable<HttpResult<List<InterstitialBean>>> getInterstitials();
    
    /**
     * Each screenshot is its own field. A null screenshot is omitted, so a report can carry fewer
     * than three.
     */
    @FormUrlEncoded
    @POST("system/accusation")
    Observable<HttpResult<Object>> reportUser(
        @Field("userLoveId") String userLoveId,
        @Field("reason") int reason,
        @Field("screenshot0") String screenshot0,
        @Field("screenshot1") String screenshot1,
        @Field("screenshot2") String screenshot2
    );
    
    /**
     * The parameter named type fills the {action} path segment.
     */
    @GET("system/accusation/action_block/{action}")
    Observable<HttpResult<UserBlockActionResult>> getActionBlockResult(@Path("action") int type);
    
    /**
     * Without a path segment, this returns a list of results instead of one.
     */
    @GET("system/accusation/action_block")
    Observable<HttpResult<List<UserBlockActionResult>>> getActionBlockResults();
    
    /**
     * The keyword is URL-encoded into the path, so a space becomes %20.
     */
    @GET("system/user/search/{keyWord}")
    Observable<HttpResult<List<SearchUserBean>>> searchUsers(@Path("keyWord") String keyWord);
    
    @GET("/system/finding/countdown/v2")
    Observable<HttpResult<FindingCountDown>> getFindingCountDown();
    
    /**
     * The request body is serialized as JSON.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/system/finding2")
    Observable<HttpResult<Object>> submitFinding(
        @Body Finding2RequestBody findingBody
    );
    
    /**
     * Each element of loveTypeSet becomes its own repeated loveTypeSet parameter, so an empty or
     * null list sends none. Enum values go through the string converter, which writes a StringSerializable
     * as serialize() and others as toString(). gender and orientation both take UserGender.
     */
    @GET("/system/finding2")
    Observable<HttpResult<FindingUserResultBean>> getFindingUsers(
        @Query("size") int size,
        @Query("haveToyOption") HaveToyOption haveToyOption,
        @Query("gender") UserGender gender,
        @Query("orientation") UserGender orientation,
        @Query("loveTypeSet") List<LoveType> loveTypeSet
    );
    
    /**
     * Visitors are paged with int current and size.
     */
    @GET("/system/user/visitor")
    Observable<HttpResult<Page<MyVisitorBean>>> getVisitors(
        @Query("current") int current,
        @Query("size") int size
    );
    
    @GET("/system/user/blacklist")
    Observable<HttpResult<Page<RelationUserBean>>> getBlacklist(
        @Query("current") long current,
        @Query("size") long size
    );
    
    @GET("/system/interact")
    Observable<HttpResult<Page<UserInteractBean>>> getInteractions(
        @Query("current") int current,
        @Query("size") int size
    );
    
    /**
     * The filters have the same shape as getFindingUsers. Paging values come last and are longs.
     */
    @GET("/system/moment/square")
    Observable<HttpResult<Page<UserMomentBean>>> getSquareMoments(
        @Query("gender") UserGender gender,
        @Query("orientation") UserGender orientation,
        @Query("loveTypeSet") List<LoveType> loveTypeSet,
        @Query("current") long current,
        @Query("size") long size
    );
    
    /**
     * commentId and secondaryCommentId drop out of the query when null. momentAction is an int and
     * is always sent.
     */
    @GET("system/moment/{momentId}")
    Observable<HttpResult<UserMomentBean>> getMoment(
        @Path("momentId") String momentId,
        @Query("commentId") String commentId,
        @Query("secondaryCommentId") String secondaryCommentId,
        @Query("momentAction") int action
    );
    
    /**
     * The user id is placed in the path, while paging travels as query values.
     */
    @GET("/system/moment/user/{userId}")
    Observable<HttpResult<Page<UserMomentBean>>> getUserMoments(
        @Path("userId") String userId,
        @Query("current") int current,
        @Query("size") int size
    );
    
    @GET("system/moment/{momentId}/comment")
    Observable<HttpResult<Page<UserMomentCommentBean>>> getMomentComments(
        @Path("momentId") String momentId,
        @Query("current") int current,
        @Query("size") int size
    );
    
    /**
     * Deletes one comment of one moment. The path starts with a slash.
     */
    @DELETE("/system/moment/{momentId}/comment/{commentId}")
    Observable<HttpResult<Object>> deleteMomentComment(
        @Path("momentId") String momentId,
        @Path("commentId") String commentId
    );
    
    @DELETE("/system/moment/{momentId}")
    Observable<HttpResult<Object>> deleteMoment(@Path("momentId") String momentId);
    
    /**
     * The enum fields are converted to strings the same way as the query enums in getFindingUsers.
     * Because null fields are dropped, a null commentId sends the same fields as
     * reportMomentNoComment.
     */
    @FormUrlEncoded
    @POST("/system/moment/accusation")
    Observable<HttpResult<Object>> reportMoment(
        @Field("type") MomentAccusationType accusationType,
        @Field("toUserId") String toUserId,
        @Field("momentId") String momentId,
        @Field("commentId") String commentId,
        @Field("reason") UserAccusationReason reason
    );
    
    /**
     * Posts to the same accusation path, but declares no commentId field.
     */
    @FormUrlEncoded
    @POST("/system/moment/accusation")
    Observable<HttpResult<Object>> reportMomentNoComment(
        @Field("type") MomentAccusationType accusationType,
        @Field("toUserId") String toUserId,
        @Field("momentId") String momentId,
        @Field("reason") UserAccusationReason reason
    );
    
    /**
     * The love id counterpart of blockUser and unblockUser.
     */
    @POST("system/user/blacklist/love_id/{loveId}")
    Observable<HttpResult<Object>> blockByLoveId(@Path("loveId") String loveId);
    
    @DELETE("system/user/blacklist/love_id/{loveId}")
    Observable<HttpResult<Object>> unblockByLoveId(@Path("loveId") String loveId);
    
    /**
     * Sends LovePropsRequest as a JSON body.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("system/user/love_props")
    Observable<HttpResult<Object>> sendLoveProps(
        @Body LovePropsRequest lovePropsBody
    );
    
    /**
     * property, platform and defValue go out as query values. The result comes back as a String
     * payload.
     */
    @GET("system/property")
    Observable<HttpResult<String>> getProperty(
        @Query("property") String property,
        @Query("platform") int platform,
        @Query("defValue") String defValue
    );
    
    /**
     * The device serial number is posted as a form field. The reply is a PlayUrlBean.
     */
    @FormUrlEncoded
    @POST("system/play/channel")
    Observable<HttpResult<PlayUrlBean>> getPlayChannel(@Field("deviceSn") String deviceSn);
    
    /**
     * The deviceModel parameter is sent as the field model.
     */
    @FormUrlEncoded
    @POST("system/training")
    Observable<HttpResult<Object>> recordTraining(@Field("model") String deviceModel);
    
    /**
     * A GET with no parameters that returns TrainingCountBean.
     */
    @GET("system/training/count/week")
    Observable<HttpResult<TrainingCountBean>> getWeeklyTrainingCount();
    
    /**
     * tag and duration are boxed Integers, so a null leaves that field out. With int, a value
     * would always be sent.
     */
    @FormUrlEncoded
    @POST("system/play/wave")
    Observable<HttpResult<Object>> publishWave(
        @Field("ossPath") String filePath,
        @Field("waveData") String waveData,
        @Field("tag") Integer tag,
        @Field("duration") Integer duration,
        @Field("model") String model
    );
    
    /**
     * Posts the wave id as userWaveId.
     */
    @FormUrlEncoded
    @POST("system/play/wave/count")
    Observable<HttpResult<Object>> countWavePlay(@Field("userWaveId") String userWaveId);
    
    /**
     * isFav is written as the text true or false.
     */
    @FormUrlEncoded
    @POST("system/play/wave/fav")
    Observable<HttpResult<Object>> favoriteWave(
        @Field("userWaveId") String userWaveId,
        @Field("fav") boolean isFav
    );
    
    /**
     * current is a long and size is an int.
     */
    @GET("system/play/wave/fav2")
    Observable<HttpResult<Page<WaveRankDataBean>>> getFavWaves(
        @Query("current") long current,
        @Query("size") int size
    );
    
    /**
     * Posts userWaveId to the publish path.
     */
    @FormUrlEncoded
    @POST("system/play/wave/publish")
    Observable<HttpResult<Object>> confirmWavePublish(@Field("userWaveId") String userWaveId);
    
    /**
     * The user id goes in the path, and paging goes in the query.
     */
    @GET("system/play/wave2/{userId}")
    Observable<HttpResult<Page<WaveRankDataBean>>> getUserWaves(
        @Path("userId") String userId,
        @Query("current") long current,
        @Query("size") int size
    );
    
    /**
     * likeWave and unlikeWave share one path and differ by verb.
     */
    @POST("system/like/wave/{waveId}")
    Observable<HttpResult<Object>> likeWave(@Path("waveId") String waveId);
    
    @DELETE("system/like/wave/{waveId}")
    Observable<HttpResult<Object>> unlikeWave(@Path("waveId") String waveId);
    
    @HTTP(method = "DELETE", path = "system/play/wave", hasBody = true)
    Observable<HttpResult<Object>> deleteWave(@Query("userWaveId") String ids);
    
    /**
     * modelList expands into one parameter per element, so a list of A and B sends
     * modelList=A&modelList=B. A null or empty list sends none.
     */
    @GET("system/play/wave/rank2")
    Observable<HttpResult<Page<WaveRankDataBean>>> getWaveRank(
        @Query("current") long current,
        @Query("size") int size,
        @Query("sortColumn") String sortColumn,
        @Query("modelList") List<String> modelList
    );
    
    /**
     * Heart history is paged with long current and size.
     */
    @GET("system/play/history/heart/page")
    Observable<HttpResult<Page<HeartRecord>>> getHeartHistory(
        @Query("current") long current,
        @Query("size") long size
    );
    
    /**
     * model is sent as a query value alongside the paging parameters.
     */
    @GET("system/play/history/duration/page")
    Observable<HttpResult<Page<DurationRecord>>> getDurationHistory(
        @Query("model") String model,
        @Query("current") long current,
        @Query("size") long size
    );
    
    /**
     * Returns a plain list with no paging.
     */
    @GET("system/play/rank/heart")
    Observable<HttpResult<List<HeartRank>>> getHeartRank();
    
    /**
     * The duration ranks are filtered by the model query value.
     */
    @GET("system/play/rank/duration")
    Observable<HttpResult<List<DurationRank>>> getDurationRanks(@Query("model") String model);
    
    /**
     * A parameterless GET that returns HeartSummary.
     */
    @GET("system/play/summary/heart")
    Observable<HttpResult<HeartSummary>> getHeartSummary();
    
    /**
     * A parameterless GET that returns DurationSummary.
     */
    @GET("system/play/summary/duration")
    Observable<HttpResult<DurationSummary>> getDurationSummary();
    
    /**
     * awardName is URL-encoded into the path.
     */
    @GET("system/award/{awardName}")
    Observable<HttpResult<List<AwardItemList>>> getAwardItems(@Path("awardName") String awardName);
    
    /**
     * Returns the object-storage token bean. Upload code would fetch it before writing files.
     */
    @GET("system/oss/user/token")
    Observable<HttpResult<AliyunOssToken>> getOssToken();
}
