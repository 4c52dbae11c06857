/*
 * Builds a tree once, in the constructor, from a flat list whose items give their own id and
 * parent id through the two abstract methods, then answers lookups by id or by depth-first
 * position. Items are linked in list order under the first node found with their parent id, and an
 * item whose parent is not yet in the tree lands under the root, so parents must come before their
 * children. The root is a synthetic node with id -1 and level -1, so items with parent id -1
 * become top-level nodes at level 0. Positional lookups share the crPosition counter, which
 * getNodeByPosition resets before each search.
 */
package com.alvorix.lanvilin.viewcomp.treeview;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeManager<T> {
    
    public static interface OnTraceNodeListener {
        public void onNextNode(TreeManager<?>.Node node);
    }

    private final String LOGTAG = TreeManager.class.getSimpleName();

    private List<T> list;

    private Node tree;

    /**
     * Pre-order counter shared by all nodes during a positional search; meaningful only inside one
     * getNodeByPosition call.
     */
    private int crPosition;

    public TreeManager(List<T> list) {
        tree = new Node();
        tree.level = -1;
        // Copies the caller's list so the tree is built from a snapshot of it.
        this.list = new ArrayList<T>();
        this.list.addAll(list);
        convert();
    }

    public Node getTree() {
        return tree;
    }

    private void convert() {
        for (int i = 0; i < list.size(); i++) {
            T item = list.get(i);
            int id = getId(item);
            int parentid = getParentId(item);
            tree.addChildren(id, parentid, i, item);
        }
    }

    public int getLevel(int position) {
        Node nd = getNodeByPosition(position);
        // Gives 0 when the position is out of range, the same value a top-level node has.
        return nd == null ? 0 : nd.level;
    }

    public Node getNode(int id) {
        return tree.recursiveNodeSearch(id);
    }

    public Node getNodeByPosition(int position) {
        crPosition = -1;
        return tree.recursiveNodeSearchPosition(position);
    }

    protected abstract int getId(T t);

    protected abstract int getParentId(T t);

    public class Node {
        private int id = -1;
        private int parentid = -1;
        private int number = -1;
        private int level;

        private Object data;

        /**
         * Stays null until a first child is added, so leaves return null here.
         */
        private List<Node> children;

        public int getId() {
            return id;
        }

        public List<Node> getChildren() {
            return children;
        }

        public int getParentId() {
            return parentid;
        }

        public int getNumber() {
            return number;
        }

        public int getLevel() {
            return level;
        }

        public Object getData() {
            return data;
        }

        public void addChildren(int id, int parentid, int number, Object t) {
            Node newNode = new Node();
            newNode.id = id;
            newNode.parentid = parentid;
            newNode.number = number;
            newNode.data = t;

            // A level is one more than the parent's, e.g. a child of a top-level node (level 0)
            // gets level 1.
            Node parent = findParent(parentid);
            Log.d(LOGTAG, "Parent node: " + parent.toString());
            newNode.level = parent.level + 1;
            Log.d(LOGTAG, "new node: " + newNode.toString());
            parent.getChildren().add(newNode);
        }

        private Node findParent(int id) {
            Node result = recursiveNodeSearch(id);

            // When no node has that id, the child is attached to the node the call started from,
            // which is the root during convert.
            result = result == null ? this : result;

            if (result.getChildren() == null)
                result.children = new ArrayList<TreeManager<T>.Node>();

            return result;
        }

        @SuppressWarnings("unused")
        private int recursiveLevelSearch(int position) {
            if (number == position) return level;

            List<Node> list = getChildren();
            int result = 0;
            if (list != null)
                for (int i = 0; i < list.size(); i++) {
                    result = list.get(i).recursiveLevelSearch(position);
                    if (result > 0) return result;
                }

            return result;
        }

        /**
         * Searches depth-first in pre-order; with duplicate ids the first node reached wins.
         */
        private Node recursiveNodeSearch(int id) {
            if (this.id == id)
                return this;
            List<Node> list = getChildren();
            Node res = null;
            if ((list != null) && (list.size() > 0))
                for (int i = 0; i < list.size(); i++) {
                    res = list.get(i).recursiveNodeSearch(id);
                    if (res != null)
                        return res;
                }

            return res;
        }
        
        
        /**
         * Visits this node before its children, so called on the root it reports the root first; a
         * null listener only walks the tree.
         */
        public void tracerNode(OnTraceNodeListener l) {
            if (l != null) l.onNextNode(this);
            List<Node> list = getChildren();
            if ((list != null) && (list.size() > 0))
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).tracerNode(l);
                }
        }

        public Node recursiveNodeSearchPosition(int position) {
            // Nodes are numbered in pre-order, leaving out the root: the counter starts at -1 on
            // the root and rises by one per node visited. E.g. with root children A (child A1) and
            // B, positions 0, 1 and 2 give A, A1 and B; a position past the end gives null.
            if (crPosition == position) {
                return this;
            }

            crPosition++;

            List<Node> list = getChildren();
            Node res = null;
            if ((list != null) && (list.size() > 0))
                for (int i = 0; i < list.size(); i++) {
                    res = list.get(i).recursiveNodeSearchPosition(position);
                    if (res != null) {
                        return res;
                    }
                }

            return res;
        }

        @Override
        public String toString() {
            return String.format(
                    "Node id: %d, parentid: %d, number: %d, level: %d, children count: %d", id, parentid, number,
                    level, (children != null ? children.size() : 0));
        }
    }
}
