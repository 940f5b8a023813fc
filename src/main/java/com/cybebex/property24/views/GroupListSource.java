/*
 * Flattens an ordered list of groups into the positions of a single list: each visible, non-empty
 * group takes one position for its header, which is the group itself, followed by one position per
 * item. The mapping is computed lazily into GroupIndexes and cached until notifyChanged, which
 * add, update and clear all call, and which items call when their name or count changes; observers
 * are then told to refresh. Groups are attached to this source as they are stored, and the source
 * hands out ids to items.
 */
package com.cybebex.property24.views;

import java.util.ArrayList;
import java.util.HashSet;

public class GroupListSource implements GroupListCollection<GroupListGroup> {

    HashSet<GroupListSourceObserver> observers = new HashSet<GroupListSourceObserver>();
    /**
     * Ids increase from 0 and are never reset, not even by clear, so they stay unique within this
     * source.
     */
    long currentId = 0;
    /**
     * Null means stale; it is rebuilt on the next getGroupIndexes call.
     */
    GroupIndexes groupIndexes;
    ArrayList<GroupListGroup> groups = new ArrayList<GroupListGroup>();

    public GroupListSource(GroupListGroup... _groups) {
        add(_groups);
    }

    public int getItemCount() {

        // Counts headers as well as items, e.g. visible groups of 2 and 3 items give 7.
        return getGroupIndexes().count;
    }

    /**
     * Parallel arrays over visible groups only: the original group index, the position of the
     * header, and the item count; only the first groupCount entries are filled.
     */
    class GroupIndexes {
        public int[] groupIndexes;
        public int[] groupItemIndexes;
        public int[] groupSizes;
        public int count;
        public int groupCount;

        public GroupIndexes(int arraySize) {
            groupIndexes = new int[arraySize];
            groupItemIndexes = new int[arraySize];
            groupSizes = new int[arraySize];
        }

        public int getGroupIndex(int index) {
            return groupIndexes[getIndirectGroupIndex(index)];
        }

        // Binary search for the visible group whose header or items contain the given position
        public int getIndirectGroupIndex(int index) {
            int a = 0, b = groupCount - 1;

            while (a <= b) {
                int i = (a + b) / 2;
                int itemIndex = groupItemIndexes[i];
                int groupSize = groupSizes[i];

                // Headers sit in ascending position, and a group covers its header position
                // through header plus groupSize. With headers at 0 and 3 and sizes 2 and 3,
                // position 5 first tests group 0 (0..2), moves a to 1, then matches group 1
                // (3..6).
                if (index < itemIndex)
                    b = i;
                else if (index <= itemIndex + groupSize)
                    return i;
                else
                    a = i + 1;
            }

            return a - 1;
        }
    }

    GroupIndexes getGroupIndexes() {
    	if (groupIndexes == null) {
            final int arraySize = groups.size();

            GroupIndexes _groupIndexes = new GroupIndexes(arraySize);

            for (int groupIndex = 0; groupIndex < arraySize; groupIndex++) {
                GroupListGroup groupListGroup = groups.get(groupIndex);

                int size = groupListGroup.size();

                // Hidden and empty groups get no header, so they take up no positions.
                if (groupListGroup.getVisible() && size != 0) {
                    _groupIndexes.groupIndexes[_groupIndexes.groupCount] = groupIndex;
                    _groupIndexes.groupItemIndexes[_groupIndexes.groupCount] = _groupIndexes.count;
                    _groupIndexes.groupSizes[_groupIndexes.groupCount] = size;
                    // One extra position for the header row.
                    _groupIndexes.count += (size + 1);
                    _groupIndexes.groupCount++;
                }
            }

            groupIndexes = _groupIndexes;
        }

        return groupIndexes;
    }

    public void registerGroupListSourceObserver(GroupListSourceObserver groupListSourceObserver) {
        observers.add(groupListSourceObserver);
    }

    public void unregisterGroupListSourceObserver(GroupListSourceObserver groupListSourceObserver) {
        observers.remove(groupListSourceObserver);
    }

    public void notifyChanged() {
        // The cache is dropped before observers run, so any lookups they make see the new layout.
        groupIndexes = null;
        for (GroupListSourceObserver groupListSourceObserver : observers)
            groupListSourceObserver.changed();
    }

    public GroupListItem getItem(int position) {
        GroupIndexes indexes = getGroupIndexes();
        int groupPosition = indexes.getIndirectGroupIndex(position);
        int groupIndex = indexes.groupIndexes[groupPosition];
        int groupItemIndex = indexes.groupItemIndexes[groupPosition];
        GroupListGroup groupListGroup = groups.get(groupIndex);
        // Position minus header position minus one: position 5 in a group headed at 3 gives item
        // 1, while position 3 gives -1 and returns the group itself as the header row. Position
        // must lie in 0..getItemCount()-1.
        int groupListItemIndex = position - groupItemIndex - 1;
        return (groupListItemIndex >= 0) ? groupListGroup.get(groupListItemIndex) : groupListGroup;
    }

    public long generateId() {
        return currentId++;
    }

    @Override
    public GroupListGroup get(int index) {
        return groups.get(index);
    }

    @Override
    public void add(GroupListGroup... _groups) {
        for (GroupListGroup groupListGroup : _groups) {
            groupListGroup.setGroupListSource(this);
            groups.add(groupListGroup);
        }

        notifyChanged();
    }

    @Override
    public void update(GroupListGroup... _groups) {
        // Old groups are detached before the list is replaced and the new ones are attached.
        for (GroupListGroup groupListGroup : groups)
            groupListGroup.setGroupListSource(null);

        groups.clear();

        for (GroupListGroup groupListGroup : _groups) {
            groupListGroup.setGroupListSource(this);
            groups.add(groupListGroup);
        }

        notifyChanged();
    }

    @Override
    public void clear() {
        for (GroupListGroup groupListGroup : groups)
            groupListGroup.setGroupListSource(null);

        groups.clear();

        notifyChanged();
    }

    @Override
    public int size() {
        return groups.size();
    }
}
