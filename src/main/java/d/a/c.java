package d.a;

import androidx.activity.OnBackPressedDispatcher;

import d.n.i_2;

/**
 * Owner of an {@link OnBackPressedDispatcher}.
 */
public interface c extends i_2 {
    OnBackPressedDispatcher b();
}
