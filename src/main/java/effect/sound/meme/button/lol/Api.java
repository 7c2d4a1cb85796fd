/*
 * Declares the single Retrofit GET call that fetches the app list response.
 */
package effect.sound.meme.button.lol;

import retrofit2.Call;
import retrofit2.http.GET;

public interface Api {

  @GET("/menu/lol-effect/")
  Call<AppJSONResponse> getApps();
}
