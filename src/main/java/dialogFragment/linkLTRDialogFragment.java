package dialogFragment;

import android.app.DialogFragment;

/**
 * Only the type of an unused field of ouputFreqFragment; no screen shows it.
 */
public class linkLTRDialogFragment extends DialogFragment {
}
