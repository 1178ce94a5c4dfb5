package firebasecore;

import com.google.firebase.FirebaseOptions;

import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore;

/** firebase_core's pigeon messages as the merged handlers name them. */
public final class App {
    private App() {}

    /** The options Dart initializes an app with. */
    public static final class PigeonFirebaseOptions {
        public String apiKey;
        public String appId;
        public String messagingSenderId;
        public String projectId;

        public PigeonFirebaseOptions(String apiKey, String appId, String messagingSenderId, String projectId) {
            this.apiKey = apiKey;
            this.appId = appId;
            this.messagingSenderId = messagingSenderId;
            this.projectId = projectId;
        }

        public static PigeonFirebaseOptions of(FirebaseOptions options) {
            return new PigeonFirebaseOptions(options.getApiKey(), options.getApplicationId(), options.getGcmSenderId(), options.getProjectId());
        }

        public FirebaseOptions toFirebaseOptions() {
            return new FirebaseOptions.Builder().setApiKey(apiKey).setApplicationId(appId)
                    .setGcmSenderId(messagingSenderId).setProjectId(projectId).build();
        }
    }

    /** The pigeon result of a host call whose outcome is a gms Task. */
    public interface ReplyResult extends GeneratedAndroidFirebaseCore.Result<Object> {
    }
}
