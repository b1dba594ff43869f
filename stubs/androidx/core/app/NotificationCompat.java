// Stand-in for androidx.core.app.NotificationCompat (AAR-only): its Builder hands each call to android.app.Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class NotificationCompat {
    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        /** Small icon. */
        public Builder m(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Title. */
        public Builder h(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Text. */
        public Builder g(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        /** Content intent. */
        public Builder f(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** Ongoing. */
        public Builder l(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        /** Defaults (sound, vibration, lights). */
        @SuppressWarnings("deprecation")
        public Builder i(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        /** Auto cancel. */
        public Builder e(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** Builds the notification. */
        public Notification a() {
            return builder.build();
        }
    }
}
