package com.sap.components.treenode

class TreeNode<T>(value: T) {
    val value: T

    private val childList = ArrayList<TreeNode<T>>()

    var parent: TreeNode<T>? = null
        private set

    val children: List<TreeNode<T>>
        get() = childList

    init {
        this.value = value
    }

    fun addChild(node: TreeNode<T>) {
        childList.add(node)
        // Keeps the parent link in step with the child list; a node added to two parents keeps
        // only the last one as parent but stays in both child lists.
        node.parent = this
    }

    override fun toString(): String {
        var str = value.toString()
        if (!childList.isEmpty()) {
            val list = childList.map { it.toString() }
            str += " {$list }"
        }
        return str
    }

    /**
     * Find node if node value is string.
     *
     * @param label: string value to find.
     * @param result: container for matched element
     */
    fun traverseNodeFind(label: String, result: ArrayList<TreeNode<T>>) {

        // Compares the value with the label by equals, so only nodes whose value is a String can
        // match.
        if (this.value == label) {
            result.add(this)
        }

        // Depth-first, parent before children, so matches come in pre-order.
        for (mem: TreeNode<T> in childList) {
            mem.traverseNodeFind(label, result)
        }
    }

    /**
     * Add node if node value is string.
     *
     * @param parentLabel: string value for parent node
     * @param node: node to add
     * @param result: container for matched element
     */
    fun traverseNodeAdd(parentLabel: String, node: TreeNode<T>, result: ArrayList<TreeNode<T>>) {

        // The loop below walks only the children present before the node is appended, so it does
        // not walk into the new node and its subtree.
        val existing = childList.toList()
        if (this.value == parentLabel) {
            this.addChild(node)
            result.add(node)
        }

        for (mem: TreeNode<T> in existing) {
            mem.traverseNodeAdd(parentLabel, node, result)
        }
    }
}
