/*
 * Wraps one FontLoader.loadFont call as a Callable so it can be handed to an executor. With kind
 * 0, any exception from the load reaches the caller. Any other kind turns a thrown Throwable into
 * a FontResult with code -3. call delegates to fetch for every kind.
 */
package font;

import android.content.Context;

import java.util.concurrent.Callable;

public final class FontRequestCallable implements Callable{
    public final Context context;
    public final FontRequest request;
    public final String fontName;
    public final int style;
    public final int kind;

    /**
     * i is stored as style and passed to loadFont as the weight.
     */
    public FontRequestCallable(String str, Context ctx, FontRequest request, int i, int kind) {
        this.kind = kind;
        this.fontName = str;
        this.context = ctx;
        this.request = request;
        this.style = i;
    }
    public final FontResult fetch() {
        switch(this.kind) {
            case 0:
                return FontLoader.loadFont( this.fontName,  this.context,  this.request, this.style);
            default:
                FontResult result;
                try {
                    result = FontLoader.loadFont( this.fontName,  this.context,  this.request, this.style);
                }
                catch(Throwable e){
                    result = new FontResult(-3);
                }
                return result;
        }

    }

    @Override
    public final Object call() {
        FontResult result = null;
        switch(this.kind) {
            case 0:
                result = this.fetch();
                break;
            default:
                result = this.fetch();

        }
        return result;
    }
}
