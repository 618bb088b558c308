/*
 * Aggregates order-book bid and ask levels into buckets by price range. The builder first seeds
 * every given range with zero totals on both sides. It then maps each bid and each ask level to
 * the first range containing its price and adds its quantity and order count through
 * addUpdatePriceLevel. Buckets live in a map keyed by range, and getPriceLevels hands them out as
 * a new sorted set.
 */
package app.zendalix;

import com.google.common.collect.Range;
import com.google.common.primitives.Floats;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class ZendaLix {
    /**
     * Keys compare by lower endpoint only, so two ranges with the same lower bound count as one
     * bucket.
     */
    private final TreeMap<Range<Float>, LiquitySchedulePriceRangeLevel> priceLevels = new TreeMap<>((r1, r2) -> {
        return Floats.compare(r1.lowerEndpoint(), r2.lowerEndpoint());
    });

    public ZendaLix() {
    }

    /**
     * Creates the bucket on first use, then adds to the totals of one side. Any exception is
     * swallowed and that level is dropped, for example the one thrown for a null range when a
     * price fits no range.
     */
    private void addUpdatePriceLevel(Range<Float> priceRange, OrderBookSide side, int totalQty, int numOrders) {
        try {
            LiquitySchedulePriceRangeLevel level = this.priceLevels.computeIfAbsent(priceRange, (x) -> {
                return new LiquitySchedulePriceRangeLevel(x);
            });
            switch(side) {
                case BID:
                    level.setTotalBidOrders(level.getTotalBidOrders() + numOrders);
                    level.setTotalBidQty(level.getTotalBidQty() + totalQty);
                    break;
                case ASK:
                    level.setTotalAskOrders(level.getTotalAskOrders() + numOrders);
                    level.setTotalAskQty(level.getTotalAskQty() + totalQty);
            }
        } catch (Exception e) {
        }

    }

    public int getNumPriceLevelsAvailable() {
        return this.priceLevels.size();
    }

    public SortedSet<LiquitySchedulePriceRangeLevel> getPriceLevels() {
        // The new set is ordered by the levels' own natural ordering, so levels that compare equal
        // keep only one entry.
        return new TreeSet<>(this.priceLevels.values());
    }

    public static class ZendaLixBuilder {
        private final ZendaLix schedule = new ZendaLix();
        private TreeSet<Range<Float>> priceRangeSet;
        private Set<OrderBookPriceLevel> bidLevels;
        private Set<OrderBookPriceLevel> askLevels;

        public ZendaLixBuilder() {
        }

        public ZendaLixBuilder withPriceRangeSet(TreeSet<Range<Float>> priceRangeSet) {
            this.priceRangeSet = priceRangeSet;
            return this;
        }

        public ZendaLixBuilder withBidLevels(Collection<OrderBookPriceLevel> bidLevels) {
            // Copying into a HashSet drops levels that are equal to one another.
            this.bidLevels = new HashSet<>(bidLevels);
            return this;
        }

        public ZendaLixBuilder withAskLevels(Collection<OrderBookPriceLevel> askLevels) {
            this.askLevels = new HashSet<>(askLevels);
            return this;
        }

        /**
         * All three with methods must be called first. Seeding before adding makes ranges with no
         * orders still appear as zero rows. The schedule instance is reused, so a second build
         * adds the totals again.
         */
        public ZendaLix build() {
            Iterator iterator = this.priceRangeSet.iterator();

            Range pxRange;
            while(iterator.hasNext()) {
                pxRange = (Range)iterator.next();
                this.schedule.addUpdatePriceLevel(pxRange, OrderBookSide.BID, 0, 0);
                this.schedule.addUpdatePriceLevel(pxRange, OrderBookSide.ASK, 0, 0);
            }

            iterator = this.bidLevels.iterator();

            OrderBookPriceLevel priceLevel;
            while(iterator.hasNext()) {
                priceLevel = (OrderBookPriceLevel)iterator.next();
                pxRange = this.getRangeContainining(priceLevel.getPrice());
                this.schedule.addUpdatePriceLevel(pxRange, OrderBookSide.BID, priceLevel.getQty(), priceLevel.getNumOrders());
            }

            iterator = this.askLevels.iterator();

            while(iterator.hasNext()) {
                priceLevel = (OrderBookPriceLevel)iterator.next();
                pxRange = this.getRangeContainining(priceLevel.getPrice());
                this.schedule.addUpdatePriceLevel(pxRange, OrderBookSide.ASK, priceLevel.getQty(), priceLevel.getNumOrders());
            }

            return this.schedule;
        }

        /**
         * Scans the ranges in set order and returns the first one containing the price, or null if
         * none does or the scan throws.
         */
        private Range<Float> getRangeContainining(float price) {
            try {
                Iterator iterator = this.priceRangeSet.iterator();

                Range range;
                do {
                    if (!iterator.hasNext()) {
                        return null;
                    }

                    range = (Range)iterator.next();
                } while(!range.contains(price));

                return range;
            } catch (Exception e) {
                return null;
            }
        }
    }
}
