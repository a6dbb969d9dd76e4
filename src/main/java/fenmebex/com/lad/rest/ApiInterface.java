/*
 * Declares the backend endpoints for Retrofit. Every method returns a Call of SchoolResponse, so
 * one reply type carries schools, classes, questions, messages and the registration flag. The GET
 * methods send their arguments as query parameters whose keys differ (imei_no, imei_code,
 * imei_number). The two POST methods each send one form-encoded field named data. Callers must
 * enqueue or execute each Call.
 */
package fenmebex.com.lad.rest;

import fenmebex.com.lad.Models.SchoolResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {


    @GET("get_schools_and_grades")
    Call<SchoolResponse> getSchoolsAndClasses(@Query("imei_no") String imei_no);

    @GET("validate_device")
    Call<SchoolResponse> is_validate(@Query("imei_code") String code,@Query("device_token") String token);

    @GET("sync_question_bank")
    Call<SchoolResponse> getQuestions(  @Query("imei_number") String imei_no,
                                        @Query("class") String class_id);

    /**
     * Same path and query key as getSchoolsAndClasses, so both send an identical request.
     */
    @GET("get_schools_and_grades")
    Call<SchoolResponse> getClasses(@Query("imei_no") String imei_no);

    @GET("check_visit_history")
    Call<SchoolResponse> get_history(   @Query("imei_number") String imei_no,
                                        @Query("start_date") String start_date,
                                        @Query("end_date") String end_date);

    @FormUrlEncoded
    @POST("checking.php")
    Call<SchoolResponse> getData(@Field("data") String data);

    @FormUrlEncoded
    @POST("save_assessment")
    Call<SchoolResponse> getRemove_able(@Field("data") String data);

}
