package app.ads.banner.template;

/**
 * The banner template's size steps, in dp: the standard mobile banner, full banner and leaderboard
 * sizes. TemplateBannerView picks its arrangement by which bounds the given size exceeds.
 */
public class BannerTemplate {

    public enum Size {
        SMALL(320, 50),
        MEDIUM(468, 60),
        LARGE(728, 90);

        private final android.util.Size bounds;

        Size(int width, int height) {
            this.bounds = new android.util.Size(width, height);
        }

        public android.util.Size getBounds() {
            return bounds;
        }
    }
}
