package activity;

import androidx.appcompat.app.AppCompatActivity;

/** The activity that hosts a video meeting (the waiting room hands it to the meeting). */
public abstract class MeetingHostActivity extends AppCompatActivity {
}
