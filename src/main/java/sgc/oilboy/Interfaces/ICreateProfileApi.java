/*
 * Two Retrofit POST calls, each sending its model as the request body. SignUp takes a new profile
 * and returns the created id or an error, and ProfileModify takes edits and replies with the same
 * model type.
 */
package sgc.oilboy.Interfaces;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import sgc.oilboy.Models.CreateProfileModel;
import sgc.oilboy.Models.ModifyProfileModel;
import sgc.oilboy.Models.ReturnCreateProfileModel;

/**
 * Interface for creating and modifying a profile
 */
public interface ICreateProfileApi {
    @POST("SignUp")
    Call<ReturnCreateProfileModel> createProfile(@Body CreateProfileModel profile);


    @POST("ProfileModify")
    Call <ModifyProfileModel> updateProfile(@Body ModifyProfileModel profile);
}
