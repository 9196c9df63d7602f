/*
 * Retrofit endpoints for registration, login, token refresh, password reset and change, account
 * fetch and update, avatar upload, and Google or Facebook login. Each returns an RxJava Observable
 * of the full Response, so callers see the HTTP status as well as the parsed body.
 */
package cz.talsator.massdkandroid.rest.service;

import cz.talsator.massdkandroid.rest.model.AccountInfo;
import cz.talsator.massdkandroid.rest.model.AvatarResponse;
import cz.talsator.massdkandroid.rest.model.CallResult;
import cz.talsator.massdkandroid.rest.model.ChangePassword;
import cz.talsator.massdkandroid.rest.model.GoogleFacebookRequest;
import cz.talsator.massdkandroid.rest.model.LoginBody;
import cz.talsator.massdkandroid.rest.model.LoginResponse;
import cz.talsator.massdkandroid.rest.model.RefreshTokenResponse;
import cz.talsator.massdkandroid.rest.model.RegistrationBody;
import cz.talsator.massdkandroid.rest.model.ResetPasswordBody;
import cz.talsator.massdkandroid.rest.model.UpdateAccount;

import okhttp3.MultipartBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface UserAccountService {

    @POST("accounts/register")
    Observable<Response<CallResult>> joyRegister(@Body RegistrationBody body);

    @POST("accounts/login")
    Observable<Response<LoginResponse>> joyLogin(@Body LoginBody body);

    /**
     * The refresh token goes into the Authorization header exactly as passed, so any scheme prefix
     * must already be in the string.
     */
    @GET("accounts/refresh")
    Observable<Response<RefreshTokenResponse>> refreshJoyToken(
            @Header("Authorization") String refreshToken);

    @POST("accounts/reset_password")
    Observable<Response<CallResult>> resetJoyPassword(@Body ResetPasswordBody body);

    @POST("accounts/change_password")
    Observable<Response<CallResult>> changeJoyPassword(
            @Header("Authorization") String accessToken, @Body ChangePassword body);

    @GET("accounts")
    Observable<Response<AccountInfo>> getAccount(
            @Header("Authorization") String accessToken);

    /**
     * The part is a ready MultipartBody.Part, so its form name and content type come from the
     * caller, not from this annotation.
     */
    @Multipart
    @POST("accounts/avatar")
    Observable<Response<AvatarResponse>> uploadAvatar(
            @Header("Authorization") String accessToken, @Part MultipartBody.Part avatar);

    /**
     * Uses PATCH and returns the updated AccountInfo rather than a CallResult.
     */
    @PATCH("accounts/update")
    Observable<Response<AccountInfo>> updateJoyAccount(
            @Header("Authorization") String accessToken, @Body UpdateAccount body);

    /**
     * Sends two headers, the account access token in Authorization and the provider token in
     * Token, with the same shape as facebookLogin.
     */
    @POST("accounts/google")
    Observable<Response<LoginResponse>> googleLogin(
            @Header("Authorization") String accessToken, @Header("Token") String token,
            @Body GoogleFacebookRequest app);

    @POST("accounts/facebook")
    Observable<Response<LoginResponse>> facebookLogin(
            @Header("Authorization") String accessToken, @Header("Token") String token,
            @Body GoogleFacebookRequest app);
}
