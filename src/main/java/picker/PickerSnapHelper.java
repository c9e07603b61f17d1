package picker;

import androidx.recyclerview.widget.LinearSnapHelper;

/**
 * Snaps a wheel picker so that one row always rests in the centre.
 */
public class PickerSnapHelper extends LinearSnapHelper {
}
