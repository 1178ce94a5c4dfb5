/*
 * Registers a handler on each of four pigeon channels once the engine attaches. The create handler
 * builds and prepares an ExoPlayer for the uri in the message and attaches it to a new Flutter
 * surface producer. It then stores the VideoPlayer in the host map under the producer's id and
 * replies with that id. setVolume, setLooping and dispose are handed to dispatcher objects that
 * hold the same host, so they reach players stored by create. Detaching releases every stored
 * ExoPlayer and empties the map.
 */
package videoplayer;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.view.TextureRegistry;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The video_player plugin: its host API answers on dev.flutter.pigeon.AndroidVideoPlayerApi.<method>.
 * create makes a player of the message's uri drawing into a new Flutter texture and answers the
 * texture id; setVolume, setLooping and dispose are branches of the merged classes (app.bridge4's
 * MessageDispatcher 5, app.story's CallbackDispatcher 8, pigeon.dispatch's PigeonDispatcher 8).
 */
public final class VideoPlayerPlugin implements FlutterPlugin {
    public final VideoPlayerHost host = new VideoPlayerHost();

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        TextureRegistry textures = binding.getFlutterEngine().getRenderer();
        set(binding, "create", CreateMessageCodec.INSTANCE, (message, reply) -> {
            ArrayList<Object> wrapped = new ArrayList<>();
            try {
                // Type 128 in the message decodes to the CreateMessage field list, so element 0 of
                // the message is that list, and index 1 of that list is the uri. A message of any
                // other shape throws here and is answered as an error.
                String uri = (String) ((List<?>) ((List<?>) message).get(0)).get(1);
                ExoPlayer player = new ExoPlayer.Builder(binding.getApplicationContext()).build();
                player.setMediaItem(MediaItem.fromUri(uri));
                player.prepare();
                TextureRegistry.SurfaceProducer producer = textures.createSurfaceProducer();
                // The producer's id is both the map key and the reply, so Dart names this player
                // by that id in later calls.
                host.players.put(producer.id(), new VideoPlayer(player, producer));
                wrapped.add(producer.id());
            } catch (Throwable error) {
                // Any failure while building is turned into PlayerErrors' error list, and the
                // reply below is still sent, so Dart gets an answer on either path.
                wrapped = PlayerErrors.wrapError(error);
            }
            reply.reply(wrapped);
        });
        set(binding, "setVolume", StandardMessageCodec.INSTANCE, new app.bridge4.MessageDispatcher(5, host));
        set(binding, "setLooping", StandardMessageCodec.INSTANCE, new app.story.CallbackDispatcher(8, host));
        set(binding, "dispose", StandardMessageCodec.INSTANCE, new pigeon.dispatch.PigeonDispatcher(8, host));
    }

    /**
     * Each channel is created on the binding's messenger with the given codec; only create passes
     * CreateMessageCodec, so only its messages get type 128 decoded.
     */
    private static void set(FlutterPluginBinding binding, String method, MessageCodec<Object> codec, BasicMessageChannel.MessageHandler<Object> handler) {
        new BasicMessageChannel<>(binding.getBinaryMessenger(), "dev.flutter.pigeon.AndroidVideoPlayerApi." + method, codec).setMessageHandler(handler);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Each ExoPlayer is released while the map still holds it; only then are the references
        // dropped.
        for (VideoPlayer player : host.players.values()) player.player.release();
        host.players.clear();
    }

    /** CreateMessage (type 128): its fields [asset, uri, packageName, formatHint, httpHeaders]. */
    static final class CreateMessageCodec extends StandardMessageCodec {
        static final CreateMessageCodec INSTANCE = new CreateMessageCodec();

        @Override
        protected Object readValueOfType(byte type, ByteBuffer buffer) {
            // Type 128 is read as the next value itself, the five-field list, with no wrapper
            // object; every other type is left to the standard codec.
            return type == (byte) 128 ? readValue(buffer) : super.readValueOfType(type, buffer);
        }
    }
}
