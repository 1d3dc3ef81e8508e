/*
 * Builds a tree of string labels and finds labels that reappear beneath themselves. addNode
 * attaches nodes by parent label; getCyclicReferenceElementList checks each given label with
 * traverseNodeFind.
 */
package com.sap.components.treenode

/**
 * specialized TreeNode which store class type is String.
 */

/**
 * Check if the cyclic reference occurs for the node.
 */
private fun TreeNode<String>.checkCyclicNode(nodeValue: String, cyclicElementList: ArrayList<String>) {
    val matchedList = ArrayList<TreeNode<String>>()

    this.traverseNodeFind(nodeValue, matchedList)

    for (node: TreeNode<String>? in matchedList) {

        val matchedList = ArrayList<TreeNode<String>>()
        node?.traverseNodeFind(nodeValue, matchedList)

        // The count includes the node itself, so more than one means the label recurs in its own
        // subtree. A label is added once per such node, so it may repeat.
        if (matchedList.size > 1) {
            cyclicElementList.add(nodeValue)
        }
    }
}

fun TreeNode<String>.addNode(parentLabel: String, node: TreeNode<String>) {
    val matchedList = ArrayList<TreeNode<String>>()

    this.traverseNodeAdd(parentLabel, node, matchedList)

    // No node carried the label, so a new label node holding the node is attached directly under
    // the receiver.
    if (matchedList.isEmpty()) {
        val parentNode = TreeNode<String>(parentLabel)
        parentNode.addChild(node)
        this.addChild(parentNode)
    }
}

fun TreeNode<String>.getCyclicReferenceElementList(elementList: List<String>): List<String> {
    val cyclicReferenceList = ArrayList<String>()

    for (element: String in elementList) {
        this.checkCyclicNode(element, cyclicReferenceList)
    }

    return cyclicReferenceList
}
