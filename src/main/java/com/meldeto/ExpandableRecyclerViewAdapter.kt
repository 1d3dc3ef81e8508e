/*
 * Flattens a list of groups into RecyclerView rows: a header row for each group and, when the
 * group is expanded, one row per child plus a footer row if it has footer data. calculateItemCount
 * rebuilds parentPositions, the ascending flat indexes of every header, and writes each group's
 * header index into the group. Type lookup and binding map a row back to its group through that
 * list, so it must be recomputed after any expansion change before positions are used. Header taps
 * and expandAll change expansion and report the inserted or removed rows.
 */
package com.meldeto

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections

/**
 * GroupData objects from the caller are mutated in place, since their expansion flags and
 * positions are written here.
 */
@Suppress("LeakingThis")
abstract class ExpandableRecyclerViewAdapter<P, C, F>(
  private val data: ArrayList<GroupData<P, out C, F>>,
  private val childClickListener: ChildClickListener<C>? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  abstract class PViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
    open fun bind(position: Int, value: T, isExpanded: Boolean) {}
  }

  abstract class CViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
    open fun bind(position: Int, value: T, childIndex: Int) {}
  }

  /**
   * A footer binds through the child signature, and its index always equals the group's
   * children.size.
   */
  abstract class FViewHolder<T>(view: View) : CViewHolder<T>(view) {}

  private var parentViewType = 0
  private val childViewType = 1
  private val groupFooterViewType = 2

  private val parentPositions = ArrayList<Int>()

  protected abstract fun onCreateParentViewHolder(parent: ViewGroup): PViewHolder<P>

  protected abstract fun onCreateChildViewHolder(parent: ViewGroup): CViewHolder<out C>

  protected abstract fun onCreateGroupFooterViewHolder(parent: ViewGroup): FViewHolder<F>

  final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      parentViewType -> onCreateParentViewHolder(parent)
      groupFooterViewType -> onCreateGroupFooterViewHolder(parent)
      else -> onCreateChildViewHolder(parent)
    }
  }

  override fun getItemCount(): Int {
    return calculateItemCount()
  }

  /**
   * Example: A collapsed with 2 children, B expanded with 3 children and a footer, C collapsed
   * gives parentPositions [0, 1, 6] and 7 rows.
   */
  private fun calculateItemCount(): Int {
    parentPositions.clear()
    var ndx = 0

    for (i in data.indices) {
      val groupData = data[i]
      parentPositions.add(ndx)
      groupData.parentPosition = ndx

      ndx++

      if (groupData.isExpanded) {
        ndx += groupData.children.size

        if (groupData.hasFooter) {
          ndx++
        }
      }
    }

    return ndx
  }

  override fun getItemViewType(position: Int): Int {
    var groupNdx = getGroupIndex(position)
    when {
      // With [0, 1, 6] and B holding 3 children, position 5 gives 5-1-1 = 3, a footer, while
      // position 3 is a child.
      parentPositions[groupNdx] == position ->
        return parentViewType
      // todo - should support a variable number of footers??
      (position - parentPositions[groupNdx] - 1) == data[groupNdx]
        .children.size -> return groupFooterViewType
      else -> return childViewType
    }
  }

  /**
   * Finds the last header at or before position. For position 4 in [0, 1, 6]: low becomes 2, then
   * high becomes 2, and since 4 <= 6 it steps back to index 1. An empty list yields 0.
   */
  private fun getGroupIndex(position: Int): Int {
    var low = 0
    var high = parentPositions.size

    while (low <= high) {
      var ndx = (low + high) / 2

      if (ndx >= parentPositions.size) {
        ndx = parentPositions.size - 1
        return if (ndx < 0) 0 else ndx
      } else {
        val parentNdx = parentPositions[ndx]
        when {
          parentNdx == position -> return ndx
          low == high -> {
            if (position <= parentNdx) {
              ndx--
            }
            return if (ndx < 0) 0 else ndx
          }
          position < parentNdx -> high = ndx
          else -> low = ndx + 1
        }
      }
    }

    return 0
  }

  final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // Footers are checked before children because every FViewHolder is also a CViewHolder.
    when (holder) {
      is PViewHolder<*> -> bindParentHolder(holder as PViewHolder<P>, position)
      is FViewHolder<*> -> bindFooterHolder(holder as FViewHolder<F>, position)
      is CViewHolder<*> -> bindChildHolder(holder as CViewHolder<C>, position)
    }
  }

  private fun bindParentHolder(holder: PViewHolder<P>, position: Int) {
    // A header row's position is always in parentPositions, so the search finds an exact match.
    val groupNdx = Collections.binarySearch(parentPositions, position) { o1, o2 -> o1.compareTo(o2) }
    val groupData = data[groupNdx]

    // The listener captures the group rather than the position, and positions are recomputed
    // before notifying. For example, 3 children with a footer inserts or removes 4 rows after the
    // header.
    holder.itemView.setOnClickListener {
      groupData.isExpanded = !groupData.isExpanded

      calculateItemCount()

      notifyItemChanged(groupData.parentPosition)

      if (groupData.isExpanded) {
        notifyItemRangeInserted(
          groupData.parentPosition + 1,
          groupData.children.size + (if (groupData.hasFooter) 1 else 0)
        )
      } else {
        notifyItemRangeRemoved(
          groupData.parentPosition + 1,
          groupData.children.size + (if (groupData.hasFooter) 1 else 0)
        )
      }
    }

    holder.bind(position, groupData.parentData, groupData.isExpanded)
  }

  private fun bindFooterHolder(holder: FViewHolder<F>, position: Int) {
    val groupNdx = getGroupIndex(position)
    val childNdx = position - parentPositions[groupNdx] - 1

    holder.bind(position, data[groupNdx].footerData, childNdx)
  }

  private fun bindChildHolder(holder: CViewHolder<C>, position: Int) {
    val groupNdx = getGroupIndex(position)
    val childNdx = position - parentPositions[groupNdx] - 1
    val child = data[groupNdx].children[childNdx]

    holder.bind(position, child, childNdx)

    if (childClickListener == null) {
      holder.itemView.setOnClickListener(null)
    } else {
      holder.itemView.setOnClickListener {
        childClickListener.onChildClick(child)
      }
    }
  }

  /**
   * Collapsed groups are opened one at a time in list order; already expanded groups are skipped
   * so their rows are not reported as inserted again.
   */
  fun expandAll() {
    for (groupData in data) {
      if (groupData.isExpanded) continue
      groupData.isExpanded = true

      // As for a header click, positions are recomputed first, so the group's rows are reported
      // as inserted right below its header.
      calculateItemCount()
      notifyItemChanged(groupData.parentPosition)
      notifyItemRangeInserted(
        groupData.parentPosition + 1,
        groupData.children.size + (if (groupData.hasFooter) 1 else 0)
      )
    }
  }
}
