// Stand-in for jp.wasabeef.richeditor's RichEditor (no usable release is served here): an EditText
// that holds the write-up as styled text and hands it out as HTML. Only the members EditorActivity calls.
package jp.wasabeef.richeditor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.EditText;

public class RichEditor extends EditText {

    public interface OnTextChangeListener {
        void onTextChange(String html);
    }

    private boolean bold, italic, underline;
    private String css;
    private OnTextChangeListener textChangeListener;

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text typed while a toggle is on takes that style.
                Editable text = getText();
                if (bold) text.setSpan(new StyleSpan(Typeface.BOLD), start, start + count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (italic) text.setSpan(new StyleSpan(Typeface.ITALIC), start, start + count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (underline) text.setSpan(new UnderlineSpan(), start, start + count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textChangeListener != null) textChangeListener.onTextChange(getHtml());
            }
        });
    }

    /** The write-up as HTML; "" when empty. */
    public String getHtml() {
        return getText().length() == 0 ? "" : Html.toHtml(getText(), Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE);
    }

    /** Kept with the text's name; an EditText draws no style sheet. */
    public void loadCSS(String cssFile) {
        css = cssFile;
    }

    public void setEditorHeight(int px) {
        setMinHeight(px);
    }

    public void setEditorFontSize(int px) {
        setTextSize(px);
    }

    public void setEditorFontColor(int color) {
        setTextColor(color);
    }

    public void setEditorBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setPlaceholder(String placeholder) {
        setHint(placeholder);
    }

    public void setInputEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        textChangeListener = listener;
    }

    public void focusEditor() {
        requestFocus();
    }

    public void setBold() {
        bold = toggle(new StyleSpan(Typeface.BOLD), bold);
    }

    public void setItalic() {
        italic = toggle(new StyleSpan(Typeface.ITALIC), italic);
    }

    public void setUnderline() {
        underline = toggle(new UnderlineSpan(), underline);
    }

    /** Puts an image (written out as <img src=url>) at the cursor. */
    public void insertImage(String url, String alt) {
        ColorDrawable picture = new ColorDrawable(Color.LTGRAY);
        picture.setBounds(0, 0, 200, 120);
        int at = Math.max(getSelectionStart(), 0);
        getText().insert(at, "\uFFFC");
        getText().setSpan(new ImageSpan(picture, url), at, at + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Styles the selected text, or (no selection) the text typed next; returns the new toggle. */
    private boolean toggle(CharacterStyle style, boolean on) {
        int start = getSelectionStart(), end = getSelectionEnd();
        if (start >= 0 && end > start) {
            if (on) {
                for (CharacterStyle old : getText().getSpans(start, end, style.getClass())) {
                    if (!(old instanceof StyleSpan) || ((StyleSpan) old).getStyle() == ((StyleSpan) style).getStyle()) getText().removeSpan(old);
                }
            } else {
                getText().setSpan(style, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return !on;
    }
}
