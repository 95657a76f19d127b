/*
 * Fragment base that, from API level 20 (KITKAT_WATCH) up, runs its transition animations with the
 * view on a hardware layer and drops the layer once the animation ends.
 */
package au.edu.drarinex.msa.presentation.components;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimatedFragment extends Fragment {

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = super.onCreateAnimation(transit, enter, nextAnim);

        // Below API 20 the superclass result is returned untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            if (animation == null && nextAnim != 0) {
                // The resource is loaded only when the superclass gave no animation; a nextAnim of
                // 0 means none was requested, so null is returned.
                animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            }

            if (animation != null) {
                final View view = getView();

                if (view != null) {
                    // The layer is set at once, before the animation starts, and onAnimationEnd
                    // resets it to LAYER_TYPE_NONE; with no view, the animation runs without a
                    // listener.
                    getView().setLayerType(View.LAYER_TYPE_HARDWARE, null);

                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            view.setLayerType(View.LAYER_TYPE_NONE, null);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            view.setLayerType(View.LAYER_TYPE_NONE, null);
                        }
                    });
                }
            }
        }

        return animation;
    }
}
