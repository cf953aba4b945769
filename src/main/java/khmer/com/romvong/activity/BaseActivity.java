package khmer.com.romvong.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import khmer.com.romvong.R;

/**
 * Base of the screens that bring their own Toolbar and show one fragment in R.id.content.
 */
public class BaseActivity extends AppCompatActivity {

    public void setFragment(Fragment fragment) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // Replace keeps a single fragment in the content view. It is not added to the back stack,
        // so Back leaves the activity.
        transaction.replace(R.id.content, fragment);
        transaction.commit();
    }
}
