package app.db.entity;

import com.dalbelia.moodbar.model.TodoDataRecord;

import java.util.List;

public class TodoListHolder {
    public String name;
    public List<TodoDataRecord> todoRecords;

    public String getName() {
        return name;
    }

    public List<TodoDataRecord> getTodoRecords() {
        return todoRecords;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTodoRecords(List<TodoDataRecord> todoRecords) {
        this.todoRecords = todoRecords;
    }
}
