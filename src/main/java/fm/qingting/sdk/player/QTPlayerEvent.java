package fm.qingting.sdk.player;

/**
 * One event of the QingTing player as PlayerManager dispatches it on the main thread: a type
 * (0 play operation, 1 stream state, 3 play progress, 4 audio focus) and a value whose meaning
 * depends on the type (see QTPlayerAgent.OnPlayEventListener).
 */
public class QTPlayerEvent {

    private final int type;

    private final int value;

    public QTPlayerEvent(int type, int value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "QTPlayerEvent{type=" + type + ", value=" + value + "}";
    }

    /**
     * Receives every event PlayerManager dispatches.
     */
    public interface EventListener {
        void onQTPlayerEvent(QTPlayerEvent event);
    }
}
