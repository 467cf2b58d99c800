package unnamed;

import android.app.Activity;
import android.widget.ImageView;

/**
 * Shows a logo as the activity's whole content until the activity sets its own.
 */
public class LogoPresenter {
	final Activity activity;
	private int logo;

	public LogoPresenter(Activity activity) {
		this.activity = activity;
	}

	public void setLogo(int logo) {
		this.logo = logo;
	}

	/**
	 * Uses the id set last; before any setLogo call it is 0.
	 */
	public void show() {
		ImageView view = new ImageView(activity);
		view.setImageResource(logo);
		activity.setContentView(view);
	}
}
