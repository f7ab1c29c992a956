// Stand-in for the ad service's SDK, which can't be had here: it shows no ad and makes no call out.
package ads;

import android.app.Activity;

public class AdManager {

    public static Builder builder() {
        return new Builder();
    }

    public void destroy(Activity activity) {
    }

    public static class Builder {

        public Builder withFormat(AdFormat format) {
            return this;
        }

        public AdManager build(Activity activity) {
            return new AdManager();
        }
    }
}
