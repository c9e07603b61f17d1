/*
 * Wraps a platform Magnifier built through Magnifier.Builder, which is available from Android Q,
 * and forwards show and dismiss to it.
 */
package app.magnifier;

import android.os.Build;
import android.view.View;
import android.widget.Magnifier;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(value = Build.VERSION_CODES.Q)
public class MagnifierV29 implements MagnifierApi {
    private final Magnifier magnifier;

    public MagnifierV29(@NonNull View editText) {
        // The dimension is truncated to whole pixels and used for both width and height, so the
        // magnifier is square.
        int magnifierSize = (int) editText.getResources().getDimension(texas.Dimens.com_solvilix_lib_texas_default_magnifier_size);

        // With a size of 100 px, the vertical offset is (int)(-100 * 0.66f) = -66, so the
        // magnifier sits 66 px above the sampled point.
        Magnifier.Builder builder = MagnifierBuilderFactory.createBuilder(editText)
                .setSize(magnifierSize, magnifierSize);
        // 放大镜相对取样位置向上偏移自身尺寸的 0.66 倍
        magnifier = builder.setDefaultSourceToMagnifierOffset(0, (int) (-magnifierSize * 0.66f))
                .setCornerRadius(magnifierSize)
                .build();
    }

    @Override
    public void show(float xPosInView, float yPosInView) {
        magnifier.show(xPosInView, yPosInView);
    }

    @Override
    public void dismiss() {
        magnifier.dismiss();
    }
}
