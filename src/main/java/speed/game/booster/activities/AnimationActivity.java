/*
 * Shows one boost image, spins it two full turns in a second and a half, and when the spin ends
 * starts the intent that AppListAdapter holds and finishes itself.
 */
package speed.game.booster.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import speed.game.booster.R;
import speed.game.booster.adapters.AppListAdapter;

/**
 * The boost animation. When it ends, the game that AppListAdapter stored is started.
 */
public class AnimationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView boost = new ImageView(this);
        boost.setImageResource(R.drawable.ic_boost);
        setContentView(boost);
        // Rotating from 0 to 720 degrees is two turns, so over 1500 ms the image averages 480
        // degrees a second.
        ObjectAnimator animator = ObjectAnimator.ofFloat(boost, View.ROTATION, 0, 720);
        animator.setDuration(1500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The intent is fetched only when the animation ends, so whichever one is stored
                // at that moment is the one launched.
                startActivity(AppListAdapter.getIntent());
                finish();
            }
        });
        animator.start();
    }
}
