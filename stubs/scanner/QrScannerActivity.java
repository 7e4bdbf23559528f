// Stand-in for the QR-code scanner (a camera device this machine lacks): the code is typed instead of read.
package scanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/** A text field and OK: answers RESULT_OK with the typed code in "SCAN_RESULT"; back cancels. */
public final class QrScannerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText code = new EditText(this);
        code.setId(android.R.id.input);
        code.setHint("QR code");
        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", code.getText().toString()));
            finish();
        });
        layout.addView(code);
        layout.addView(ok);
        setContentView(layout);
    }
}
