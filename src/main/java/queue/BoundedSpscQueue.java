/*
 * Fixed-size ring-buffer queue in which a null slot means free and a non-null slot holds an
 * element. offer writes the element and then advances the producer index. poll takes the element,
 * advances the consumer index and then clears the slot, which is what frees it for the producer.
 * To avoid reading a slot on every offer, the producer caches producerLimit, an index below which
 * slots are known to be free.
 */
package queue;

import io.reactivex.rxjava3.operators.SimplePlainQueue;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

import io.reactivex.rxjava3.internal.util.Pow2;

public final class BoundedSpscQueue<E> extends AtomicReferenceArray<E> implements SimplePlainQueue<E> {
    public static final Integer maxLookAheadStep =
            Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);
    public final int mask;
    public final AtomicLong producerIndex;
    public final AtomicLong consumerIndex;
    public final int lookAheadStep;
    public long producerLimit;

    public BoundedSpscQueue(final int capacity) {
        // The array length is rounded up to a power of two so that index & mask maps an
        // ever-growing index onto a slot; capacity 10 gives 16 slots and mask 15, so index 17
        // lands in slot 1.
        super(Pow2.roundToPowerOfTwo(capacity));
        mask = length() - 1;
        producerIndex = new AtomicLong();
        consumerIndex = new AtomicLong();
        // The step uses the requested capacity, not the rounded length: capacity 10 gives min(2,
        // 4096) = 2, and a capacity below 4 gives 0, so every offer at the limit checks its own
        // slot.
        lookAheadStep = Math.min(capacity / 4, maxLookAheadStep);
    }

    @Override
    public final boolean offer(final E e) {
        Objects.requireNonNull(e, "Null is not a valid element");
        final int mask = this.mask;
        // offer advances producerIndex with a plain get and lazySet and updates producerLimit
        // without synchronization, so calls must come from a single thread; poll has the same rule
        // for consumerIndex.
        final long producerIndex = this.producerIndex.get();
        final int offset = (int) producerIndex & mask;
        // once the cached limit is reached, look ahead to find out how far the queue is free
        if (producerIndex >= producerLimit) {
            final long lookAheadElementOffset = producerIndex + lookAheadStep;
            // The consumer frees slots in index order, so if the slot lookAheadStep ahead is free,
            // every slot up to it is free too and the limit can jump there.
            if (get((int) lookAheadElementOffset & mask) == null) {
                producerLimit = lookAheadElementOffset;
            } else {
                // Otherwise only the current slot is checked; a filled slot means the queue is
                // full.
                if (get(offset) != null) {
                    return false;
                }
            }
        }
        // The element goes in first, because poll looks only at the slot; the producer index is
        // advanced afterwards and is what isEmpty compares.
        lazySet(offset, e);
        this.producerIndex.lazySet(producerIndex + 1);
        return true;
    }

    /**
     * If the first offer succeeds and the second fails, the first element stays queued and false
     * is returned.
     */
    @Override
    public final boolean offer(final E v1, final E v2) {
        // offers the two in order; SimplePlainQueue asks for this pair form too
        return offer(v1) && offer(v2);
    }

    @Override
    public final E poll() {
        final long index = consumerIndex.get();
        final int elementPos = (int) index & mask;
        final E e = get(elementPos);
        // A null slot at the consumer index means there is nothing to take.
        if (e == null) {
            return null;
        }
        // The consumer index advances before the slot is cleared; the producer reuses the slot
        // only once it reads null there.
        consumerIndex.lazySet(index + 1);
        lazySet(elementPos, null);
        return e;
    }


    @Override
    public final boolean isEmpty() {
        return producerIndex.get() == consumerIndex.get();
    }

    @Override
    public final void clear() {
        while (poll() != null || !isEmpty()) ;
    }
}
