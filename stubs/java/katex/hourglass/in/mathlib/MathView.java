// Stand-in for the KaTeX MathView (katex.hourglass.in.mathlib): shows the formula text it is given.
package katex.hourglass.in.mathlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MathView extends TextView {

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayText(String formulaText) {
        setText(formulaText);
    }
}
