package Na;

import firebasecore.ReplyingResult;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

/** firebase_core's pigeon reply under the name DispatchingCallback uses: a value is sent as [value], a failure wrapped. */
public class l_2 extends ReplyingResult {
    public l_2(ArrayList<Object> results, BasicMessageChannel.Reply<Object> reply) {
        super(results, reply);
    }
}
