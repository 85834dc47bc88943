/*
 * Declares the backend calls as a Retrofit interface. Each method maps to a POST path resolved
 * against the base address from RetrofitClient and returns a Call that the caller enqueues. Most
 * send a JSON body, either a loose JsonObject or a model class, and ADDFUND alone sends form
 * fields. Several calls share a response type: LOGIN, REGISTER and ADDFUND all return
 * LoginResponse.
 */
package com.zenvetec.realkalyan.api;

import com.google.gson.JsonObject;
import com.zenvetec.realkalyan.model.Basic_SendData;
import com.zenvetec.realkalyan.model.ChartResponse;
import com.zenvetec.realkalyan.model.ChatResponse;
import com.zenvetec.realkalyan.model.CheckUserResponse;
import com.zenvetec.realkalyan.model.DashboardResponse;
import com.zenvetec.realkalyan.model.GameResultResponse;
import com.zenvetec.realkalyan.model.GameResultSendData;
import com.zenvetec.realkalyan.model.LoginResponse;
import com.zenvetec.realkalyan.model.MembershipSendData;
import com.zenvetec.realkalyan.model.PaymentResponse;
import com.zenvetec.realkalyan.model.PaymentSendData;
import com.zenvetec.realkalyan.model.RegistrationResponse;
import com.zenvetec.realkalyan.model.UpdateResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The backend's calls. The stand-in server (stubs/stubserver) answers each of them.
 */
public interface api {

    /**
     * The paths have no leading slash, so they are appended to the base address's path rather than
     * replacing it. JsonObject bodies have no fixed shape, and each caller picks the keys:
     * REGISTER gets mobile, name and password, and CHART gets market.
     */
    @POST("api/CHECK_USER")
    Call<CheckUserResponse> CHECK_USER(@Body JsonObject body);

    @POST("api/LOGIN")
    Call<LoginResponse> LOGIN(@Body JsonObject body);

    @POST("api/REGISTER")
    Call<LoginResponse> REGISTER(@Body JsonObject body);

    @POST("api/Dashboard")
    Call<DashboardResponse> Dashboard(@Body Basic_SendData body);

    @POST("api/UPDATE")
    Call<UpdateResponse> UPDATE(@Body UpdateSendData body);

    /**
     * GAMES, GAMESS and GAMESJODI share the same body and response types and differ only in path,
     * so choosing the wrong method still compiles. The jodi screens use GAMESJODI.
     */
    @POST("api/GAMES")
    Call<GameResultResponse> GAMES(@Body GameResultSendData body);

    @POST("api/GAMESS")
    Call<GameResultResponse> GAMESS(@Body GameResultSendData body);

    @POST("api/GAMESJODI")
    Call<GameResultResponse> GAMESJODI(@Body GameResultSendData body);

    /**
     * Form-encoded, so the annotation names are the wire keys: transactionId goes out as
     * "transaction_id". Argument order is token, username, remark, amount, mode, then the
     * transaction id.
     */
    @FormUrlEncoded
    @POST("api/ADDFUND")
    Call<LoginResponse> ADDFUND(@Field("token") String token,
                                @Field("username") String username,
                                @Field("remark") String remark,
                                @Field("amount") String amount,
                                @Field("mode") String mode,
                                @Field("transaction_id") String transactionId);

    @POST("api/PAYMENT_RESPONSE_CALL")
    Call<PaymentResponse> PAYMENT_RESPONSE_CALL(@Body MembershipSendData body);

    @POST("api/PAYMENTT_RESPONSE_CALL")
    Call<PaymentResponse> PAYMENTT_RESPONSE_CALL(@Body PaymentSendData body);

    @POST("api/SubscribeMembership")
    Call<RegistrationResponse> SubscribeMembership(@Body MembershipSendData body);

    @POST("api/CHART")
    Call<ChartResponse> CHART(@Body JsonObject body);

    @POST("api/sendMessage")
    Call<ChatResponse> sendMessage(@Body JsonObject body);
}
