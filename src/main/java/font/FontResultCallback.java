/*
 * Consumer that delivers a FontResult in one of two ways, chosen by kind. Kind 0 forwards the
 * result to the target object and replaces null with a -3 result. Any other kind treats the target
 * as a font name. It takes that name's list of waiting consumers out of
 * FontLoader.pendingCallbacks under FontLoader.lock, then passes the result to each consumer in
 * list order.
 */
package font;

import java.util.ArrayList;

public final class FontResultCallback implements androidx.core.util.a_2 {
    public final Object target;
    public final int kind;

    public FontResultCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object errorType) {
        switch(this.kind) {
            case 0:
                this.deliver((FontResult)errorType);
                break;
            default:
                this.deliver((FontResult)errorType);

        }

    }

    public final void deliver(FontResult resulte) {
        switch(this.kind) {
            case 0:
                Object res = this.target;
                if(resulte == null) {
                    resulte = new FontResult(-3);
                }

                ((q1.l_2)res).z(resulte);
                return;
            default:
                int i = 0;
                ArrayList list;

                synchronized(FontLoader.lock) {
                    androidx.collection.SimpleArrayMap pending = FontLoader.pendingCallbacks;
                    list = (ArrayList) pending.getOrDefault((String) this.target, null);
                    // No list means the name was already delivered or never registered, so the
                    // result is dropped.
                    if(list == null) {
                        return;
                    }

                    // Removing the entry inside the lock means only one delivery can claim the
                    // list; the consumers themselves run after the lock is released.
                    pending.remove((String) this.target);
                }

                while(true) {
                    if(i < list.size()) {
                        ((androidx.core.util.a_2)list.get(i)).accept(resulte);
                        ++i;
                    }
                    else {
                        break;
                    }
                }
        }
    }
}
