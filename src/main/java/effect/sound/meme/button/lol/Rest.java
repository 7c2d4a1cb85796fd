package effect.sound.meme.button.lol;

import androidx.annotation.Keep;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

@Keep
public final class Rest {
    private Api api;

    /**
     * Each call returns a new Call, and a Call can be executed only once.
     */
    public final Call<AppJSONResponse> getApps() {
        return this.api.getApps();
    }

    public Rest() {
        // The system property apps.api.url points the API at another host, such as this machine.
        // Converters are tried in the order they are added: scalars handles String and primitive
        // bodies, and Gson parses the rest, including AppJSONResponse.
        Retrofit retrofit = (new Retrofit.Builder()).baseUrl(System.getProperty("apps.api.url", "https://api.example/")).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build();
        this.api = retrofit.create(Api.class);
    }
}
