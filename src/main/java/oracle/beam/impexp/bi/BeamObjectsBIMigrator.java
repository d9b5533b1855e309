package oracle.beam.impexp.bi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import oracle.beam.config.model.BeamObject;
import oracle.beam.config.model.BeamProject;
import oracle.beam.config.model.dataobject.BeamDataObject;
import oracle.beam.config.model.dataobject.DerivedDataObject;
import oracle.beam.config.model.dataobject.ExternalDataObject;
import oracle.beam.config.model.dataobject.LogicalDataObject;
import oracle.beam.config.model.dataobject.PhysicalDataObject;
import oracle.beam.config.model.dataobject.SimpleDataObject;
import oracle.beam.config.server.editor.cmd.CmdException;
import oracle.beam.config.util.New;
import oracle.beam.extra.bi.xudml.spi.SchemaWriter;

/**
 * Migrator of collection of BeamObjects to BIEE. The implementation will first
 * sort all BeamObjects in order they are written to a client component which
 * associated with an {@link oracle.beam.extra.bi.xudml.spi.SchemaWriter}.
 * <p/>
 * The {@link getWriter} method will return a collection of
 * {@link oracle.beam.extra.bi.xudml.spi.SchemaWriter} and those writer represented the logical operations to write the collection of
 * BeamObjects to the client component.
 *
 */
public class BeamObjectsBIMigrator extends AbstractBIMigrator {

    /* Abstract comparator of two BeamObjects, it provides a value of a BeamObject
    * based on its type. When sort BeamObjects together, their values are
    * compared; if the value of lhs is larger then lhs is executed later.
    * Note: the lower the value the higher the priority to be migrated to BIEE.
    */

    private abstract static class BeamObjectComparor {
        /**
         * Returns a sort weight for this comparor's object against the other object; lower weights
         * sort earlier. Only the difference between two weights is used, so the scale matters but
         * the exact numbers do not.
         */
        protected abstract int value(BeamObject obj);

        // static factory to create appropriate instance of BeamObjectComparor based on type of BeamObject
        static BeamObjectComparor getComparator(BeamObject obj) {
            if (obj instanceof SimpleDataObject) {
                return new SimpleDataObjectComparor();
            }

            if (obj instanceof ExternalDataObject) {
                return new ExternalDataObjectComparor();
            }

            if (obj instanceof DerivedDataObject) {
                return new DerivedDataObjectComparor((DerivedDataObject)obj);
            }

            if (obj instanceof LogicalDataObject) {
                return new LogicalDataObjectComparor();
            }


            if (obj instanceof BeamProject) {
                return new BeamProjectComparor();
            }

            // Any type not listed here, such as a plain physical data object, makes the sort
            // throw.
            throw new IllegalArgumentException();
        }
    }
    
    private static class BeamProjectComparor extends  BeamObjectComparor {
        protected int value(BeamObject obj) {
            // Projects sort after every data object.
            return Integer.MAX_VALUE;
        }
    }

    // compare a SimpleDataObject to BeamObjects

    private static class SimpleDataObjectComparor extends BeamObjectComparor {
        @Override
        protected int value(BeamObject obj) {
            // Simple data objects come first, since 1 is the lowest weight.
            return 1;
        }
    }

    // compare an LogicalDataObject to BeamObjects

    private static class LogicalDataObjectComparor extends BeamObjectComparor {
        @Override
        protected int value(BeamObject obj) {
            return 1000000;
        }
    }

    // compare an ExternalDataObject to BeamObjects

    private static class ExternalDataObjectComparor extends BeamObjectComparor {
        @Override
        protected int value(BeamObject obj) {
            // External data objects come after simple ones and before orphan derived ones.
            return 10;
        }
    }

    // compare a DerivedDataObject to BeamObject and handle parent Data
    // objects.
    private static class DerivedDataObjectComparor extends BeamObjectComparor {
        private DerivedDataObject obj;

        public DerivedDataObjectComparor(DerivedDataObject obj) {
            this.obj = obj;
        }

        @Override
        protected int value(BeamObject do1) {
            // The weight depends on the derived object's parent, not just its type, so one
            // comparor gives different weights against different objects. Against any other
            // object it is one more than its parent's, so it sorts after every object of its
            // parent's kind and the order stays consistent.
            PhysicalDataObject parent = obj.getParent();

            // it is orphan DataObject
            if (parent == null) {
                // A derived object with no parent gets a fixed weight of 100.
                return 100;
            }

            // 'do1' is the parent of 'obj', make sure it get priority right after
            // the 'do1'.
            if (parent.getId().equals(do1.getId())) {
                // Against its own parent the weight is 10000. That is larger than any parent
                // weight of 1, 10 or 100, so the child always sorts after its parent. For example,
                // child against a simple parent gives 10000 - 1 = 9999, a positive result.
                return 10000;
            }

            // for other objects: one more than the parent's weight
            return getComparator(parent).value(do1) + 1;
        }
    }

    // comparator of DataObjects, it uses the logic with BeamObjectComparor
    // to find the right positions of objects.

    private static class DataObjectComparator implements Comparator<BeamObject> {
        public int compare(BeamObject o1, BeamObject o2) {

            // optimization for same object
            if (o1.getId().equals(o2.getId())) {
                return 0;
            }

            // compare based on its value.
            return BeamObjectComparor.getComparator(o1).value(o2) -
                   BeamObjectComparor.getComparator(o2).value(o1);
        }
    }

    private List<BeamObject> objs;

    public BeamObjectsBIMigrator(List<BeamObject> objs) {
        // Copies the caller's list, so sorting and add/remove never change it. A null list throws
        // here.
        this.objs = new ArrayList<BeamObject>(objs);
    }

    /**
     * Return list of task writer to write all BeamObjects to a client
     * component.
     *
     * @return List
     * @throws CmdException
     */
    @SuppressWarnings("genericity")
    public List<SchemaWriter> getWriter() throws CmdException {

        List<SchemaWriter> writers = New.arrayList();

        // sort BeamObjectList
        Collections.sort(objs, new DataObjectComparator());

        // generate workers based on object type
        for (BeamObject obj : objs) {
            // Each object's writers are appended as a block, so the block order follows the sorted
            // object order.
            if (obj instanceof BeamDataObject) {
                // data objects
                writers.addAll(new DataObjectBIMigrator((BeamDataObject)obj).getWriter());
            } else if (obj instanceof BeamProject) {
                // projects
                writers.addAll(new ProjectBIMigrator((BeamProject)obj).getWriter());
            } else {
                throw new IllegalArgumentException();
            }
        }

        return writers;
    }

    /**
     * Add a BeamObject to be migrated.
     *
     * @param obj BeamObject to be migrated
     * @throws NullPointerException if obj is null
     */

    public void addBeamObject(BeamObject obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        this.objs.add(obj);
    }

    /**
     * Remove a BeamObject from migration.
     *
     * @param obj
     */
    public void removeBeamObject(BeamObject obj) {
        // If the object is absent, nothing happens. Only the first equal element is removed.
        this.objs.remove(obj);
    }


}
