package app.toolbar;

import androidx.fragment.app.Fragment;

/** The lowest screen class, under the toolbar handling. */
public abstract class BaseFragment extends Fragment {
}
