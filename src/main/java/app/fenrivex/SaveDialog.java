/*
 * Save dialog for a cut. It lets the user edit the filename, pick a format and a bitrate, and see
 * a volume percentage. The format and bitrate choices are written to static fields that outlive
 * the dialog, and SaveAudioThread reads outputFormat from there. Save puts the filename text in
 * the caller's Message as obj and the format position as arg1, sends it, and closes the dialog.
 * The constructor fills the choice lists, wires the spinners and buttons, and resets the filename
 * to the original name.
 */
package app.fenrivex;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import app.util.AppUtils;
import com.musical.mpthree.musicplayer.R;

import java.util.ArrayList;

public class SaveDialog extends Dialog {
    /**
     * Value of the most recent bitrate choice. It starts at 12, which is the first entry in
     * bitrateValues.
     */
    public static int bitrate = 12;
    /**
     * Position of the last bitrate choice. Because it is static, a newly opened dialog preselects
     * that choice, and it defaults to position 0.
     */
    public static int bitrateIndex;
    /**
     * Label of the chosen format, taken from formatNames when the format spinner reports a
     * selection.
     */
    public static String outputFormat = "";
    /**
     * Message supplied by the caller, which is filled on Save and sent to its target.
     */
    public Message callbackMessage;
    /**
     * Kept parallel to bitrateValues: the label at each index names the value at the same index,
     * so entries must be added to both lists together.
     */
    public ArrayList<String> bitrateNames;
    public ArrayList<Integer> bitrateValues;
    public Spinner bitrateSpinner;
    public EditText filenameEdit;
    public ArrayList<String> formatNames;
    public Spinner formatSpinner;
    public String originalName;
    public View.OnClickListener saveClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            try {
                // obj carries the EditText's Editable rather than a String copy, and SaveHandler
                // reads it as a CharSequence.
                SaveDialog.this.callbackMessage.obj = SaveDialog.this.filenameEdit.getText();
                // arg1 is the format spinner position, which SaveHandler stores in
                // saveFormatPosition.
                SaveDialog.this.callbackMessage.arg1 = SaveDialog.this.formatSpinner.getSelectedItemPosition();
                SaveDialog.this.callbackMessage.sendToTarget();
                SaveDialog.this.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    public View.OnClickListener cancelClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            SaveDialog.this.dismiss();
        }
    };
    public TextView volumeLabel;
    public SeekBar volumeSeekBar;

    public SaveDialog(Context context, Resources resources, String name, Message message) {

        super(context);
        this.setContentView(R.layout.dialog_file_save);

        // A failure anywhere in setup is only logged, and every step after the failing one is
        // skipped.
        try {
            this.setTitle(resources.getString(R.string.file_save_title));
            this.formatNames = new ArrayList();
            this.formatNames.add(resources.getString(R.string.type_mp3));
            this.formatNames.add(resources.getString(R.string.type_aac));
            this.bitrateNames = new ArrayList();
            this.bitrateValues = new ArrayList();
            this.bitrateNames.add(resources.getString(R.string.bitrate_12));
            this.bitrateValues.add(Integer.valueOf(12));
            this.bitrateNames.add(resources.getString(R.string.bitrate_64));
            this.bitrateValues.add(Integer.valueOf(64));
            this.bitrateNames.add(resources.getString(R.string.bitrate_128));
            this.bitrateValues.add(Integer.valueOf(128));
            this.bitrateNames.add(resources.getString(R.string.bitrate_192));
            this.bitrateValues.add(Integer.valueOf(192));
            this.bitrateNames.add(resources.getString(R.string.bitrate_256));
            this.bitrateValues.add(Integer.valueOf(256));
            this.bitrateNames.add(resources.getString(R.string.bitrate_320));
            this.bitrateValues.add(Integer.valueOf(320));
            // Spinner positions follow the order of insertion, not numeric order, so position 6 is
            // 130 and position 5 is 320.
            this.bitrateNames.add(resources.getString(R.string.bitrate_130));
            this.bitrateValues.add(Integer.valueOf(130));
            this.bitrateNames.add(resources.getString(R.string.bitrate_190));
            this.bitrateValues.add(Integer.valueOf(190));
            this.bitrateNames.add(resources.getString(R.string.bitrate_245));
            this.bitrateValues.add(Integer.valueOf(245));
            this.filenameEdit = (EditText)this.findViewById(R.id.filename);
            this.originalName = name;
            ArrayAdapter<String> bitrateAdapter = new ArrayAdapter(context, R.layout.item_spinner_text, this.bitrateNames);
            bitrateAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);

            ArrayAdapter<String> formatAdapter = new ArrayAdapter(context, R.layout.item_spinner_text, this.formatNames);
            formatAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);

            this.formatSpinner = (Spinner)this.findViewById(R.id.ringtone_type);
            this.formatSpinner.setAdapter(formatAdapter);
            this.formatSpinner.setSelection(0);

            this.bitrateSpinner = (Spinner)this.findViewById(R.id.spinner_bitrate);
            this.bitrateSpinner.setAdapter(bitrateAdapter);
            // Preselects the bitrate chosen in an earlier dialog by using the static index.
            this.bitrateSpinner.setSelection(bitrateIndex);

            // Passing false resets the field to the trimmed original name no matter what it holds.
            updateFilename(false);

            AppUtils.toggleKeyboard(this.getContext());
            this.volumeLabel = (TextView)this.findViewById(R.id.tv_volumeLevel);
            this.volumeSeekBar = (SeekBar)this.findViewById(R.id.seekbar_volume);
            this.volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    SaveDialog.this.volumeLabel.setText(progress + "%");
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            this.formatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Resets the name only if the field still matches the original, which keeps
                    // the user's edits when the format changes.
                    SaveDialog.this.updateFilename(true);
                    SaveDialog.outputFormat = (String)SaveDialog.this.formatNames.get(position);
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            this.bitrateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    bitrateIndex = position;
                    // Reads the value at the same position in the parallel list, so position 2
                    // gives 128.
                    bitrate = ((Integer)SaveDialog.this.bitrateValues.get(position)).intValue();
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            ((Button)this.findViewById(R.id.save)).setOnClickListener(this.saveClickListener);
            ((Button)this.findViewById(R.id.cancel)).setOnClickListener(this.cancelClickListener);
            this.callbackMessage = message;
            // A ColorDrawable with color 0 is fully transparent, which lets the layout's own
            // background show through.
            this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * When onlyIfUnchanged is true, the method returns early if the field text differs from the
     * trimmed original. Otherwise it writes the trimmed original into the field, focuses it and
     * selects all of its text.
     */
    public final void updateFilename(boolean onlyIfUnchanged) {
        try {

            if (onlyIfUnchanged) {
                Editable text = this.filenameEdit.getText();
                // For example, an original of " song " trims to "song": a field holding "song"
                // continues to the reset, and "song2" returns early.
                if (!this.originalName.trim().contentEquals(text)) {
                    return;
                }
            }
            int position = this.formatSpinner.getSelectedItemPosition();
            String format = (String)this.formatNames.get(position);

            this.filenameEdit.setText(this.originalName.trim());
            this.filenameEdit.requestFocus();
            this.filenameEdit.selectAll();
            this.formatSpinner.getSelectedItemPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
