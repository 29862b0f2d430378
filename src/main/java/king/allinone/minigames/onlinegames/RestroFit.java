package king.allinone.minigames.onlinegames;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Url;

/** The games server's Retrofit service; callbacks run on the main thread. */
public class RestroFit {
    /** The games server. */
    public static String BASE_URL = "http://localhost:8931/";

    public interface GamesService {
        /** The games list that {@code list} names, as JSON text. */
        @GET("{list}")
        Call<String> getgames(@Path("list") String list);

        /** A plain text file at any address, such as the store's version listing. */
        @GET
        Call<String> gettext(@Url String url);
    }

    public static GamesService getService() {
        // A new Retrofit is built on every call, so a changed BASE_URL applies from the next call
        // on. The tests rely on this.
        final Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(main::post)
                .build()
                .create(GamesService.class);
    }
}
