/*
 * Turns messages whose what is 10000 into long toasts of the message object's text, using the
 * context given at construction; it drops all other messages.
 */
package cn.zaltelor.crazyboom.mm;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class IAPHandler extends Handler {
    private Context context;

    public IAPHandler(Context context) {
        this.context = context;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10000:
                // Needs a non-null msg.obj.
                Toast.makeText(this.context, msg.obj.toString(), Toast.LENGTH_LONG).show();
                return;
            default:
                return;
        }
    }
}
