/*
 * Represents a task row and moves it between three forms: cursor rows (read in the Cursor
 * constructor), ContentValues for writes (built by addContentValues, which both getContentValues
 * variants share), and JSON documents for synchronization (updateFromJson, toJson, diff,
 * syncFromDocument). Several getters lazily query related tables through ContentResolver helpers:
 * the operation, the workers, the organization, the field card and the entity-type colors. Each
 * caches its result in an instance field, so a loaded value is returned until a setter replaces
 * it. syncFromDocument is the sync entry point: it resolves the operation by URI, reuses the local
 * id of the row with the same URI, then inserts or updates according to the change status.
 */
package com.alvorix.lanvilin.db.entity.tasks;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.converter.Converter;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.dataviews.FieldCardEntity;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.property.EntityTypeCode;
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueEntity;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.HandbookOperationDBHelper;
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper;
import com.alvorix.lanvilin.db.helper.entities.WorkerDBHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.FieldOperationType;
import com.alvorix.lanvilin.enums.TaskStatus;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.HandbookOperationEntity;
import com.alvorix.lanvilin.objects.response.OrganizationEntity;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;
import com.alvorix.lanvilin.objects.response.WorkerEntity;
import com.alvorix.lanvilin.utils.Localization;
import com.raldetia.json.annotation.JsonDateParam;
import com.raldetia.json.annotation.JsonIgnore;
import com.raldetia.json.annotation.JsonParam;
import com.raldetia.json.exception.JsonException;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

/**
 *
 * A Task entity model.
 *
 */
public class TaskEntity extends SynchronizableEntity implements SyncDocument
{

    public static final String LOG_KEY = "Task";
    /**
     * Result-column names that the Cursor constructor and getNewCount read alongside the
     * TASK_TABLE columns; unlike those, they are not taken from lanviLinDBMetadata, so the query
     * must expose them under exactly these names.
     */
    public static final String OPERATION_TYPE = "operation_type";
    public static final String OPERATION_TYPE_ID = "operation_type_id";
    /**
     * Document type string returned by getType.
     */
    @JsonIgnore
    public static final String TASK = "TASK";
    @JsonIgnore
    public static final String NEW_TASK_COUNT = "new_task_count";

    /**
     * Shared by every instance and filled on the first getColor call; once non-null it is never
     * reassigned in this class.
     */
    private static List<EntityType> entityTypeList;
    @JsonIgnore
    private double actual;
    @JsonIgnore
    private int fieldCount;
    @JsonIgnore
    private boolean isSelect;
    /**
     * Stays -1 until resolved; getTaskOperation(Context) and getColor overwrite it, and getColor
     * returns the current value unchanged when no entity type matches.
     */
    @JsonIgnore
    private int color = -1;
    /**
     * Holds the local id (foId) of the handbook operation; getTaskOperation(Context) uses it as
     * the lookup key.
     */
    @JsonIgnore
    private Integer taskOperationType;
    @JsonIgnore
    private String taskFieldCard;
    /**
     * The operation URI as carried in JSON under "operation"; when it is null, getTaskOperationUri
     * falls back to the cached operation's URI.
     */
    @JsonParam(name = "operation")
    private String taskOperationUri;
    @JsonParam(name = "description")
    private String taskDescription = "";
    private Integer taskId;
    @JsonDateParam(pattern = "yyyy-MM-dd'T'HH:mm:ss")
    private Date taskEndDate;
    private String taskName;
    @JsonIgnore
    private String infoUser;
    @JsonIgnore
    private String infoField;
    private String taskOperationTypeName;
    @JsonIgnore
    private int taskOperationEntityType;
    private Integer taskCreatedUserId;
    private TaskStatus taskStatus;
    @JsonDateParam(pattern = "yyyy-MM-dd'T'HH:mm:ss")
    private Date taskStartDate;
    /**
     * An empty string means "not resolved yet"; getWorkerStatus uses that to decide whether to
     * query.
     */
    @JsonIgnore
    private String workerStatus = "";
    @JsonIgnore
    private double plan;
    /**
     * Cache for getTaskOperation(Context); it is also filled directly by syncFromDocument.
     */
    @JsonIgnore
    private HandbookOperationEntity taskOperation;
    @JsonIgnore
    TaskOperationParameterValueEntity taskUserProgress;

    public TaskEntity()
    {
        // This no-argument constructor, which diff uses for its parse, starts with a single space
        // instead of the field's empty default.
        taskDescription = " ";
    }

    public TaskEntity(final Cursor c)
    {
        super(c);
        // A null or closed cursor yields an entity that holds only superclass state and field
        // defaults.
        if (c != null && !c.isClosed())
        {
            setTaskId(getIntByName(c, lanviLinDBMetadata.TASK_TABLE.ID_COLUMN.getName()));
            // setTaskName trims its argument, so this column must not be null.
            setTaskName(getStringByName(c, lanviLinDBMetadata.TASK_TABLE.TASK_NAME.getName()));
            setTaskStatus(getIntByName(c, lanviLinDBMetadata.TASK_TABLE.TASK_STATUS.getName()));
            setTaskDescription(getStringByName(c, lanviLinDBMetadata.TASK_TABLE.TASK_DESCRIPTION.getName()));
            // Start and end dates are stored as epoch milliseconds and wrapped back into Date
            // objects.
            setTaskStartDate(new Date(getLongByName(c,
                    lanviLinDBMetadata.TASK_TABLE.TASK_START_DATE.getName())));
            setTaskEndDate(new Date(getLongByName(c,
                    lanviLinDBMetadata.TASK_TABLE.TASK_END_DATE.getName())));
            // This goes through setTaskOperationType, so a stored 0 is read back as 1.
            setTaskOperationType(getIntByName(c,
                    lanviLinDBMetadata.TASK_TABLE.TASK_OPERATION_TYPE.getName()));
            setInfoField(getStringByName(c, lanviLinDBMetadata.TASK_TABLE.INFO_FIELD.getName()));
            setInfoUser(getStringByName(c, lanviLinDBMetadata.TASK_TABLE.INFO_USER.getName()));
            // plan, actual and field_count are plain aliases outside TASK_TABLE and are only
            // present when the query supplies them.
            setPlan(getDoubleByName(c, "plan"));
            setActual(getDoubleByName(c, "actual"));
            setFieldCount(getIntByName(c, "field_count"));
            setTaskOperationTypeName(getStringByName(c, OPERATION_TYPE));
            setTaskOperationEntityType(getIntByName(c, OPERATION_TYPE_ID));
        }
    }

    @Override
    public ContentValues getContentValues()
    {
        // The superclass values go in first, then the task columns are added to the same object.
        ContentValues cv = super.getContentValues();
        addContentValues(cv);
        return cv;
    }

    @Override
    protected void addContentValues(ContentValues cv)
    {
        cv.put(lanviLinDBMetadata.TASK_TABLE.TASK_NAME.getName(), getTaskName());
        cv.put(lanviLinDBMetadata.TASK_TABLE.TASK_OPERATION_TYPE.getName(), getTaskOperationType());
        // Status is stored as its ordinal, and setTaskStatus(int) reverses this by matching
        // ordinals. Reordering the TaskStatus constants therefore changes what stored rows mean.
        // taskStatus must be non-null here.
        cv.put(lanviLinDBMetadata.TASK_TABLE.TASK_STATUS.getName(), getTaskStatus().ordinal());
        cv.put(lanviLinDBMetadata.TASK_TABLE.TASK_CREATED_USER_ID.getName(),
                getTaskCreatedUserId());
        // A start date is required; this call needs taskStartDate to be non-null.
        cv.put(lanviLinDBMetadata.TASK_TABLE.TASK_START_DATE.getName(),
                getTaskStartDate().getTime());
        // The end date is optional. When it is null, the column is left out of the values rather
        // than written as null.
        if (getTaskEndDate() != null)
        {
            cv.put(lanviLinDBMetadata.TASK_TABLE.TASK_END_DATE.getName(), getTaskEndDate().getTime());
        }
        cv.put(lanviLinDBMetadata.TASK_TABLE.TASK_DESCRIPTION.getName(), getTaskDescription());
        cv.put(lanviLinDBMetadata.TASK_TABLE.INFO_FIELD.getName(), getInfoField());
        cv.put(lanviLinDBMetadata.TASK_TABLE.INFO_USER.getName(), getInfoUser());
    }

    @Override
    public ContentValues getContentValuesTrans()
    {
        // Writes the same task columns on top of the superclass's transaction variant; insert uses
        // this variant.
        ContentValues cv = super.getContentValuesTrans();
        addContentValues(cv);
        return cv;
    }

    @Override
    public UniformEntityType getUniformEntityType()
    {
        return null;
    }

    @Override
    public boolean isHandbookEntity()
    {
        return false;
    }

    public Integer getTaskId()
    {
        return taskId;
    }

    public String getTaskName()
    {
        return taskName;
    }

    public String getDisplayTaskName(Context context)
    {
        // The display name is looked up by the raw, untrimmed-at-read stored name through
        // FieldOperationType.
        return FieldOperationType.getDisplayNameByTaskName(context, taskName);
    }

    public void setTaskName(final String taskName)
    {
        // Names are stored trimmed, so "  Plowing " becomes "Plowing". The argument must be
        // non-null.
        this.taskName = taskName.trim();
    }

    public TaskStatus getTaskStatus()
    {
        return taskStatus;
    }

    public void setTaskStatus(final int taskStatus)
    {
        // A linear scan that matches by ordinal. A value with no matching constant, such as 99,
        // leaves the previous status in place, which is null on a fresh entity.
        for (int i = 0; i < TaskStatus.values().length; i++)
        {
            if (TaskStatus.values()[i].ordinal() == taskStatus)
            {
                this.taskStatus = TaskStatus.values()[i];
                break;
            }
        }
    }

    public Integer getTaskCreatedUserId()
    {
        return taskCreatedUserId;
    }

    public Date getTaskStartDate()
    {
        return taskStartDate;
    }

    public String getTaskStartDateStr()
    {
        // Produces the long month name in the app's configured locale, then the day, a comma and
        // the year, for example "<Month> 7, <year>". The numbers use the default format locale
        // because String.format receives no Locale. Requires a non-null start date.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(taskStartDate);

        return String.format("%s %d, %d",
                calendar.getDisplayName(Calendar.MONTH, Calendar.LONG,
                        Localization.getLocale(lanviLinSettings.getAppLocalization())),
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.YEAR)
        );
    }

    public void setTaskStartDate(final Date taskStartDate)
    {
        this.taskStartDate = taskStartDate;
    }

    public Date getTaskEndDate()
    {
        return taskEndDate;
    }

    public void setTaskEndDate(Date taskEndDate)
    {
        this.taskEndDate = taskEndDate;
    }

    public Integer getTaskOperationType()
    {
        return taskOperationType;
    }

    public String getTaskDescription()
    {
        return taskDescription;
    }

    public void setTaskDescription(final String taskDescription)
    {
        this.taskDescription = taskDescription;
    }

    /**
     * Method returns specified operation from handbook or null, if operation not exist.
     *
     * @param context - Context
     * @return specified operation from handbook; otherwise null
     */
    public HandbookOperationEntity getTaskOperation(final Context context)
    {
        // A null result is not cached, so the database lookup repeats on every call until the
        // operation is found.
        if (this.taskOperation == null)
        {
            this.taskOperation = HandbookOperationDBHelper.getHandbookOperationByFoId(
                    context.getContentResolver(),
                    taskOperationType
            );
            if (this.taskOperation != null)
            {
                // Also copies the operation's color into the shared color field; a later getColor
                // call may overwrite it.
                this.color = this.taskOperation.getColor();
            }
        }

        return this.taskOperation;
    }

    public void setTaskOperation(HandbookOperationEntity taskOperation)
    {
        this.taskOperation = taskOperation;
    }

    @Override
    public String getType()
    {
        return TASK;
    }

    @Override
    public void updateFromJson(JSONObject jsonObject) throws DocumentProccessException
    {
        try
        {
            // Both steps run in one try block, so any exception, including runtime ones, reaches
            // the caller as DocumentProccessException.
            settingFromJson(jsonObject);
            fillOrganizationFormJson(jsonObject);
        } catch (Exception e)
        {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public JSONObject toJson() throws DocumentProccessException
    {
        try
        {
            return toJSON();
        } catch (JsonException e)
        {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public JSONObject diff(JSONObject jsonObject) throws DocumentProccessException
    {
        // Parsing into a separate entity first makes malformed input fail with
        // DocumentProccessException before any diff is computed. This entity's own fields are left
        // untouched.
        TaskEntity parsedEntity = new TaskEntity();
        parsedEntity.updateFromJson(jsonObject);
        try
        {
            // The diff is taken between this entity's current state and the incoming JSON.
            return diffJson(jsonObject, true);
        } catch (JsonException e)
        {
            throw new DocumentProccessException(e);
        }
    }

    public void setTaskId(Integer taskId)
    {
        this.taskId = taskId;
    }

    public void setTaskStatus(TaskStatus taskStatus)
    {
        this.taskStatus = taskStatus;
    }

    public void setTaskCreatedUserId(Integer taskCreatedUserId)
    {
        this.taskCreatedUserId = taskCreatedUserId;
    }

    public void setTaskOperationType(Integer taskOperationType)
    {
        // A value of 0 is stored as 1, while 5 stays 5. The argument must be non-null because the
        // comparison unboxes it.
        this.taskOperationType = (taskOperationType == 0) ? 1 : taskOperationType;
    }

    public HandbookOperationEntity getTaskOperation()
    {
        // Does no lookup; it returns only what getTaskOperation(Context), setTaskOperation or
        // syncFromDocument stored.
        return taskOperation;
    }

    public String getTaskOperationUri()
    {
        // An explicit URI takes precedence. The fallback reads only the cached operation and never
        // queries the database.
        if (taskOperationUri != null)
        {
            return taskOperationUri;
        }

        return getTaskOperation() != null ? getTaskOperation().getUri() : null;
    }

    public void setTaskOperationUri(String taskOperationUri)
    {
        this.taskOperationUri = taskOperationUri;
    }

    public String getInfoUser()
    {
        return infoUser;
    }

    public void setInfoUser(String infoUser)
    {
        this.infoUser = infoUser;
    }

    public String getInfoField()
    {
        return infoField;
    }

    public void setInfoField(String infoField)
    {
        this.infoField = infoField;
    }

    public String loadUserInfo(final Context context)
    {
        // counter counts workers whose id is 0; these are reported as pending invites instead of
        // by name.
        int counter = 0;
        String infoWorker = "";
        final List<TaskWorkersEntity> workersEntities =
                TaskWorkersDBHelper.getTaskEntitiesByTaskId(
                        context.getContentResolver(),
                        taskId
                );
        if (workersEntities.size() != 0)
        {
            for (TaskWorkersEntity taskWorkersEntity : workersEntities)
            {
                // Example: workers A, 0, B, 0 give "A,B," plus a newline and "<pending label>: 2".
                // Every named worker keeps its trailing comma.
                if (taskWorkersEntity.getWorkerId() == 0)
                {
                    counter++;
                    continue;
                }
                infoWorker += taskWorkersEntity.getWorkerName() + ",";
            }

            if (counter != 0)
            {
                String pending = context.getString(R.string.invites_pending);
                pending = LocalizationUtilKt.translate(pending) + ": " + String.valueOf(counter);

                // When only pending workers exist, the result is just the pending line, with no
                // leading newline.
                infoWorker = infoWorker.equals("") ? pending : infoWorker + "\n" + pending;
            }
        } else
        {
            // A task with no worker rows gets this fixed label, which is not passed through
            // translate, unlike the pending label.
            infoWorker = context.getString(R.string.no_assignees_worker);
        }
        return infoWorker;
    }

    /**
     * Returns the actual progress of the task.
     * A value can be stored in different units depending on the system settings.
     * To recalculate the value to the required unit {@link Converter#toUserSystem(double)} is used.
     *
     * @param context context
     * @return Task actual progress in user system's units.
     */
    public double getActualProgress(Context context)
    {
        return MetricConverter.getArea(context).toUserSystem(actual);
    }

    /**
     * Returns the task plan.
     * A value can be stored in different units depending on the system settings.
     * To recalculate the value to the required unit {@link Converter#toUserSystem(double)} is used.
     *
     * @param context context
     * @return Task plan in user system's units.
     */
    public double getPlannedProgress(Context context)
    {
        return MetricConverter.getArea(context).toUserSystem(plan);
    }

    public String loadFieldsInfo(Context context)
    {
        // Example: fieldCount 3, actual 12.5 and a plan string P give "3 <fields> - 12.50 / P".
        // actual is always shown with two decimals in the default locale, while the plan text
        // comes from the converter.
        final Converter area = MetricConverter.getArea(context);
        return String.format(
                Locale.getDefault(),
                "%d %s - %.2f / %s",
                fieldCount,
                LocalizationUtilKt.translate(context.getString(R.string.fields)),
                area.toUserSystem(actual),
                area.toUserSystemStr(plan)
        );
    }

    public String loadFieldsInfoSlash(Context context)
    {
        // Same output as loadFieldsInfo except for the separator, which is " | " instead of " - ".
        final Converter area = MetricConverter.getArea(context);
        return String.format(
                Locale.getDefault(),
                "%d %s | %.2f / %s",
                fieldCount,
                LocalizationUtilKt.translate(context.getString(R.string.fields)),
                area.toUserSystem(actual),
                area.toUserSystemStr(plan)
        );
    }

    public String loadFieldsInfoShort(Context context)
    {
        // Omits the actual value: 3 fields with plan string P give "3 <fields> | P". No Locale
        // argument is passed here.
        final Converter area = MetricConverter.getArea(context);
        return String.format(
                "%s %s | %s",
                String.valueOf(fieldCount),
                LocalizationUtilKt.translate(context.getString(R.string.fields)),
                area.toUserSystemStr(plan)
        );
    }

    public String getOrganizationName(Context context)
    {
        // Returns the organization name held in the superclass first, if it is already set.
        String res = getOrgName();
        if (res != null)
        {
            return res;
        }
        OrganizationEntity organizationEntity = OrganizationDBHelper.getOrganizationById(
                context.getContentResolver(),
                getOrgId()
        );
        if (organizationEntity != null)
        {
            // A found name is stored with setOrgName, so later calls skip the query.
            res = organizationEntity.getName();
            setOrgName(res);
        } else
        {
            // A missing organization is not cached, so each call queries again and returns "".
            res = "";
        }
        return res;
    }

    public String getWorkerStatus(final Context context, final int userId)
    {
        // An empty status means "unresolved". A worker whose status name is empty also leaves it
        // empty, which triggers a new query on the next call.
        if (workerStatus.equals(""))
        {
            final List<TaskWorkersEntity> taskWorkersEntityList =
                    TaskWorkersDBHelper.getTaskEntitiesByTaskId(
                            context.getContentResolver(),
                            getFoId()
                    );
            // With exactly one worker row, its status is used whatever userId is passed.
            if (taskWorkersEntityList.size() == 1)
            {
                setWorkerStatus(taskWorkersEntityList.get(0).getStatusName());
            } else
            {
                // With several rows, each worker is loaded and the first one whose userId matches
                // supplies the status. If none matches, the status stays empty.
                for (final TaskWorkersEntity taskWorkersEntity : taskWorkersEntityList)
                {
                    final WorkerEntity workerEntity = WorkerDBHelper.getWorkerByFoId(
                            context.getContentResolver(),
                            taskWorkersEntity.getWorkerId()
                    );
                    if (workerEntity != null)
                    {
                        if (workerEntity.getUserId() == userId)
                        {
                            setWorkerStatus(taskWorkersEntity.getStatusName());
                            break;
                        }
                    }
                }
            }
        }
        // The cached status is not tied to userId, so once it is set, later calls return it for
        // any user.
        return workerStatus;
    }

    public void setWorkerStatus(String workerStatus)
    {
        this.workerStatus = workerStatus;
    }

    public double getPlan()
    {
        return plan;
    }

    public void setPlan(double plan)
    {
        this.plan = plan;
    }

    public double getActual()
    {
        return actual;
    }

    public void setActual(double actual)
    {
        this.actual = actual;
    }

    public int getFieldCount()
    {
        return fieldCount;
    }

    public void setFieldCount(int fieldCount)
    {
        this.fieldCount = fieldCount;
    }

    public TaskOperationParameterValueEntity getTaskUserProgress(Context context)
    {
        // Progress is only looked up when the task has exactly one worker. The key is that
        // worker's URI together with taskId, and a null result is retried on the next call.
        if (this.taskUserProgress == null)
        {
            final List<TaskWorkersEntity> taskWorkersEntityList =
                    TaskWorkersDBHelper.getTaskEntitiesByTaskId(context.getContentResolver(),
                            taskId);
            if (taskWorkersEntityList.size() == 1)
            {
                taskUserProgress = TaskOperationParameterValueDBHelper.getTaskOperationParValueByFkUri(
                        context.getContentResolver(),
                        taskWorkersEntityList.get(0).getUri(),
                        taskId
                );
            }
        }

        return taskUserProgress;
    }

    public void setTaskUserProgress(TaskOperationParameterValueEntity taskUserProgress)
    {
        this.taskUserProgress = taskUserProgress;
    }

    public static int getNewCount(Cursor c)
    {
        // Reads the count alias that the query must provide.
        return getIntByName(c, NEW_TASK_COUNT);
    }

    /**
     * To support the localization of the operation name {@link LocalizationUtilKt#translate(String)} method is used
     *
     * @return localized operation name
     */
    public String getTaskOperationTypeName()
    {
        return taskOperationTypeName != null ? LocalizationUtilKt.translate(taskOperationTypeName) : taskOperationTypeName;
    }

    public String getTaskOperationTypeNameNonLocalized()
    {
        return taskOperationTypeName;
    }

    public void setTaskOperationTypeName(String taskOperationTypeName)
    {
        this.taskOperationTypeName = taskOperationTypeName;
    }

    public int getIcon()
    {
        // The icon is chosen by the raw, non-localized operation name.
        return EntityType.getFieldOperationIconTask(taskOperationTypeName);
    }

    /**
     * Method selects operation color from the field operation entity types.
     *
     * @param context - Context
     * @return operation color
     */
    public int getColor(final Context context)
    {
        // Loaded once for all instances; later calls reuse the shared list without querying.
        if (entityTypeList == null)
        {
            entityTypeList = EntityTypesDBHelper.getEntityTypeByGroup(
                    context.getContentResolver(),
                    EntityTypeCode.FIELD_OPERATION.name()
            );
        }

        for (final EntityType entityType : entityTypeList)
        {
            // Matches the raw operation name against each entity type name; the first match's
            // color string is parsed and stored in the color field.
            if (entityType.getEntityTypeName().equals(taskOperationTypeName))
            {
                color = Color.parseColor(entityType.getEntityTypeColor());
                break;
            }
        }
        return color;
    }

    public void setColor(int color)
    {
        this.color = color;
    }

    public String getTaskFieldCard(final Context context, final int taskId,
                                   final int fieldId, final String fieldUri)
    {
        // The first result is cached regardless of the arguments, so a later call with different
        // taskId, fieldId or fieldUri returns the earlier string.
        if (taskFieldCard != null)
        {
            return taskFieldCard;
        }

        final List<FieldCardEntity> fieldCardEntityList =
                FieldCardEntity.loadFieldCard(context.getContentResolver(), taskId,
                        fieldId, fieldUri);
        taskFieldCard = FieldCardEntity.getString(context, fieldCardEntityList);
        return taskFieldCard;
    }

    public static TaskEntity syncFromDocument(ContentResolver cr, SyncDocument syncDocument, DocumentSyncDao.DocumentSyncEntry syncDocumentEntry)
    {
        // The document must be a TaskEntity; any other SyncDocument fails the cast.
        TaskEntity taskEntity = (TaskEntity) syncDocument;
        taskEntity.fillFoData(cr);

        // The operation is resolved by URI, which comes from JSON or, failing that, from the
        // cached operation.
        HandbookOperationEntity operationEntity = HandbookOperationDBHelper.getOperationByUri(cr, taskEntity.getTaskOperationUri());
        taskEntity.setTaskOperation(operationEntity);
        if (operationEntity != null)
        {
            taskEntity.setTaskOperationType(operationEntity.getFoId());
        } else
        {
            // An unknown operation falls back to type 1, the same value that setTaskOperationType
            // uses for 0.
            taskEntity.setTaskOperationType(1);
        }

        // This lookup must come before the writes below, because the local id and status it copies
        // decide which row updateTask targets.
        TaskEntity taskEntityFromDb = TaskDBHelper.getTaskEntitiesByUri(cr, taskEntity.getUri());
        if (taskEntityFromDb != null)
        {
            // Keeps the local row id and status instead of those from the document; for DELETED
            // the status is then overwritten.
            taskEntity.setFoId(taskEntityFromDb.getFoId());
            taskEntity.setStatus(taskEntityFromDb.getStatus());
        }

        // NEW inserts when no local row shares the URI and updates otherwise; the id from saveTask
        // becomes this entity's foId.
        if (syncDocumentEntry.getStatus().equals(DocumentChange.Status.NEW))
        {
            if (taskEntityFromDb == null)
            {
                int id = TaskDBHelper.saveTask(cr, taskEntity);
                taskEntity.setFoId(id);
            } else
            {
                TaskDBHelper.updateTask(cr, taskEntity);
            }
        } else if (syncDocumentEntry.getStatus().equals(DocumentChange.Status.MODIFIED))
        {
            // MODIFIED only updates; no row is inserted when none exists locally.
            TaskDBHelper.updateTask(cr, taskEntity);
        } else if (syncDocumentEntry.getStatus().equals(DocumentChange.Status.DELETED))
        {
            // A deleted document is still persisted, with status set to 1, and it is inserted if
            // no local row exists. Any other change status writes nothing and returns the entity
            // as prepared.
            taskEntity.setStatus(1);
            if (taskEntityFromDb == null)
            {
                int id = TaskDBHelper.saveTask(cr, taskEntity);
                taskEntity.setFoId(id);
            } else
            {
                TaskDBHelper.updateTask(cr, taskEntity);
            }
        }

        return taskEntity;
    }

    public int getTaskOperationEntityType()
    {
        return taskOperationEntityType;
    }

    public void setTaskOperationEntityType(int taskOperationEntityType)
    {
        this.taskOperationEntityType = taskOperationEntityType;
    }

    public boolean isSelect()
    {
        return isSelect;
    }

    public void setSelect(boolean select)
    {
        isSelect = select;
    }

    @Override
    public long insert(ContentResolver cr, SQLiteDatabase sqLiteDatabase)
    {
        // Writes straight into the TASK table through the given database using the transaction
        // values, and returns whatever insert returns.
        return sqLiteDatabase.insert(
                TABLES.TASK.getName(),
                null,
                this.getContentValuesTrans());
    }
}
