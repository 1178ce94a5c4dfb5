package app.list;

/** Binds list entries to the row that shows them: binder -> owner -> outer -> target. */
public class ListRowBinder {
    public final Owner owner;

    public ListRowBinder(Owner owner) {
        this.owner = owner;
    }

    /** Shows a value. */
    public interface Target {
        void update(Object value);
    }

    /** The list that the row belongs to. */
    public static class Outer {
        public final Target target;

        public Outer(Target target) {
            this.target = target;
        }
    }

    /** The row's owner within the list. */
    public static class Owner {
        public final Outer outer;

        public Owner(Outer outer) {
            this.outer = outer;
        }
    }
}
