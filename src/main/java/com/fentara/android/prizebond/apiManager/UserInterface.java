/*
 * Declares the Retrofit calls the app makes to its backend; each method returns a Call that the
 * caller runs, for example with enqueue, and the configured converter turns the JSON reply into
 * BondData or Response. Bond endpoints send both an api_key and a user token header, while sign-in
 * and sign-up send only api_key with a User body.
 */
package com.fentara.android.prizebond.apiManager;

import com.fentara.android.prizebond.dao.Bond;
import com.fentara.android.prizebond.dao.BondData;
import com.fentara.android.prizebond.dao.Response;
import com.fentara.android.prizebond.dao.User;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface UserInterface {


	/**
	 * Sends one Bond whose from/to or bondNumber fields carry the series range or single number
	 * entered in AddBondFragment.
	 */
	@Headers("Content-Type: application/json")
	@POST("users/multipleprizebonds")
	Call<BondData> addBond(@Header("api_key") String api_key, @Header("token") String token, @Body Bond bond);

	@GET("users/prizebonds")
	@Headers("Content-Type: application/json")
	Call<BondData> getBonds(@Header("api_key") String api_key, @Header("token") String token);

	/**
	 * The id argument replaces {id} in the path, so editing bond "abc" sends PUT
	 * users/prizebonds/abc.
	 */
	@PUT("users/prizebonds/{id}")
	@Headers("Content-Type: application/json")
	Call<BondData> editBond(@Header("api_key") String api_key, @Header("token") String token, @Path("id") String id, @Body Bond bond);

	@DELETE("users/prizebonds/{id}")
	@Headers("Content-Type: application/json")
	Call<BondData> deleteBond(@Header("api_key") String api_key, @Header("token") String token, @Path("id") String id);

	@Headers("Content-Type: application/json")
	@POST("users/playerid")
	Call<Response> setOneSignal(@Header("api_key") String api_key, @Header("token") String token, @Body Bond bond);

	@Headers("Content-Type: application/json")
	@POST("users/signin")
	Call<Response> signIn(@Header("api_key") String api_key, @Body User user);

	@Headers("Content-Type: application/json")
	@POST("users/signup")
	Call<Response> signUp(@Header("api_key") String api_key, @Body User user);

}
